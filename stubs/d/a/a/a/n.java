// Stand-in for Play Billing's SkuDetailsResponseListener.
package d.a.a.a;

import java.util.List;

public interface n {
    void h(h billingResult, List<m> skuDetailsList);
}
