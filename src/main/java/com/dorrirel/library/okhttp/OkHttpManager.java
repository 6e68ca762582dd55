/*
 * Runs blocking HTTP requests through one shared OkHttpClient. Every call stays in the calls set
 * until its response body is closed or the call fails, so resetOkHttpClient can cancel them all.
 * Each request method goes through execute, which registers the call, runs it and wraps the body
 * in a TrackedResponseBody that removes the call on close and can report download progress.
 * Uploads wrap the multipart body in ProgressRequestBody to count bytes written. Callers must
 * close each response body, directly or through helpResponseToFile.
 */
package com.dorrirel.library.okhttp;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Synchronous HTTP calls (run from OKHttpTask's background thread). The tag marks the calling
 * screen. A call counts as running until its response body is closed.
 */
public class OkHttpManager {
    private static OkHttpManager instance;
    /**
     * volatile so a client swapped in by resetOkHttpClient is seen by threads starting new calls.
     */
    private volatile OkHttpClient client = newClient();
    /**
     * Guarded by its own monitor, because calls start and finish on several threads.
     */
    private final Set<Call> calls = new HashSet<>();

    public interface ProgressListener {
        void onProgress(long transferred, long total);
    }

    /**
     * Lazy singleton; synchronized so two first callers cannot build two instances.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private static OkHttpClient newClient() {
        OkHttpClient client = new OkHttpClient();
        // 15 s each for connect, read and write; a longer stall throws an IOException from execute
        // or while the body is read.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        return client;
    }

    /**
     * GET with the params as query string; the values come URL-encoded already.
     */
    public Response syncGetRequest(String url, String tag, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (query.length() > 0) {
            // Entries are joined in the map's iteration order; e.g. {a=1, b=2} on "x?y=3" gives
            // "x?y=3&a=1&b=2".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return execute(new Request.Builder().url(url).tag(tag).build(), null);
    }

    /**
     * POST of a form; the values come URL-encoded already.
     */
    public Response syncPostRequest(String url, String tag, Map<String, String> params) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.addEncoded(entry.getKey(), entry.getValue());
        }
        return execute(new Request.Builder().url(url).tag(tag).post(form.build()).build(), null);
    }

    /**
     * Multipart POST of the params (may be null) and files, reporting the bytes sent.
     */
    public Response syncUpload(String url, String tag, Map<String, String> params, Map<String, File> files,
                               ProgressListener listener) throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            // Each file part takes the map key as its field name and the file's own name as its
            // filename.
            builder.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
        }
        // The whole multipart body is wrapped, so progress counts form fields and part headers as
        // well as file bytes.
        RequestBody body = new ProgressRequestBody(builder.build(), listener);
        return execute(new Request.Builder().url(url).tag(tag).post(body).build(), null);
    }

    /**
     * GET whose body reports the bytes read.
     */
    public Response syncDownload(String url, String tag, ProgressListener listener) throws IOException {
        return execute(new Request.Builder().url(url).tag(tag).build(), listener);
    }

    /**
     * Writes the response body to the file and returns its path.
     */
    public static String helpResponseToFile(Response response, String filePath) throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(new File(filePath)));
        try {
            // The finally closes both ends even on failure, and closing the body removes the call
            // from the running set.
            sink.writeAll(response.body().source());
        } finally {
            sink.close();
            response.body().close();
        }
        return filePath;
    }

    /**
     * Cancels every running call and starts over with a fresh client.
     */
    public void resetOkHttpClient() {
        synchronized (calls) {
            for (Call call : calls) {
                // Cancelling makes a call blocked in execute, or a caller still reading its body,
                // fail with an IOException.
                call.cancel();
            }
            calls.clear();
        }
        client = newClient();
    }

    private Response execute(Request request, ProgressListener listener) throws IOException {
        Call call = client.newCall(request);
        synchronized (calls) {
            calls.add(call);
        }
        try {
            // The original body stays open inside the wrapper, and the caller now owns closing it.
            Response response = call.execute();
            return response.newBuilder().body(new TrackedResponseBody(response.body(), call, listener)).build();
        } catch (IOException | RuntimeException e) {
            // A call that fails before any body exists has nothing to close, so it is removed
            // here.
            forget(call);
            throw e;
        }
    }

    private void forget(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once up front; an unknown length is -1 and reaches the listener as is.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long sent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // Counted only after the write succeeds, so the listener sees only bytes that
                    // went out.
                    sent += byteCount;
                    listener.onProgress(sent, total);
                }
            });
            body.writeTo(counting);
            // Okio.buffer holds bytes back, so without this flush the last chunk would neither
            // reach the sink nor be counted.
            counting.flush();
        }
    }

    /**
     * Forgets the call when the body is closed; reports the bytes read when a listener is given.
     */
    private class TrackedResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        TrackedResponseBody(final ResponseBody body, final Call call, final ProgressListener listener) throws IOException {
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // read returns -1 at end of stream, and that must not be added to the total.
                    if (count > 0 && listener != null) {
                        read += count;
                        listener.onProgress(read, body.contentLength());
                    }
                    return count;
                }

                @Override
                public void close() throws IOException {
                    // Removes the call first, so it leaves the set even if closing the stream
                    // throws.
                    forget(call);
                    super.close();
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
