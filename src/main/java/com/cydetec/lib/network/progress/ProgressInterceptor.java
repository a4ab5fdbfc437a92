/*
 * Strips the tag parameter from the URL and wraps the body in a counting RequestBody. Its writeTo
 * passes each chunk through a ForwardingSink that adds up the bytes and calls the listener after
 * every write. Requests without the tag or without a body go on as they came.
 */
package com.cydetec.lib.network.progress;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Reports the progress of request bodies to a {@link ProgressListener}, under the tag that the
 * request's {@link UploadService#PROGRESS_TAG} query parameter gives (the parameter is not sent).
 */
public class ProgressInterceptor implements Interceptor {
    private final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String tag = url.queryParameter(UploadService.PROGRESS_TAG);
        // With no tag, no body or no listener there is nothing to report, so the request proceeds
        // unchanged.
        if (tag == null || request.body() == null || listener == null) {
            return chain.proceed(request);
        }
        Request tracked = request.newBuilder()
                .url(url.newBuilder().removeAllQueryParameters(UploadService.PROGRESS_TAG).build())
                .method(request.method(), new ProgressRequestBody(request.body(), tag, listener))
                .build();
        return chain.proceed(tracked);
    }

    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final String tag;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody delegate, String tag, ProgressListener listener) {
            this.delegate = delegate;
            this.tag = tag;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is -1 when the body's length is unknown, and then done stays false because the
            // check needs a known total; e.g. 1000 bytes written in chunks of 400, 400 and 200
            // report 400, 800, then 1000 with done true.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onProgress(tag, written, total, total != -1 && written >= total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // The flush pushes bytes still held in the Okio buffer through the counting sink, so
            // the last report comes before writeTo returns.
            buffered.flush();
        }
    }
}
