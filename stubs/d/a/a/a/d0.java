// Stand-in for Play Billing's product details query: answers with the client's known products among those asked.
package d.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
    private final d_2 client;
    private final String type;
    private final List<v> params;
    private final n listener;

    public d0(d_2 client, String type, List<v> params, n listener) {
        this.client = client;
        this.type = type;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        List<m> details = new ArrayList<>();
        for (v param : params) {
            m product = client.product(param.a);
            if (product != null && type.equals(product.b.optString("type"))) details.add(product);
        }
        // Always reports code 0 with the locally matched products, while the library's query can
        // return billing service errors.
        client.c().post(() -> listener.h(new h(0), details));
        return null;
    }
}
