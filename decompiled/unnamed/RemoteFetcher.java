/*
 * Fetcher that turns a string into a FetchTask paired with the constant 3. It wraps the task in a
 * built request, submits it through BaseFetcher with flag 0 and returns the resulting future.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

public final class RemoteFetcher extends BaseFetcher
{
    public static final int DEFAULT_FLAGS;
    
    static {
        DEFAULT_FLAGS = 0;
        Pair.create(new ClientFactory(26), ApiOptions.of(null));
    }
    
    public RemoteFetcher(final Context context, final ClientConfig clientConfig, final Storage storage, final Listener listener) {
        super(context, clientConfig, storage, listener);
    }
    
    public final FetchFuture fetch(final String s) {
        final RequestBuilder builder = RequestBuilder.create();
        builder.task = new FetchTask(s, 3);
        return super.submit(0, builder.build());
    }
}
