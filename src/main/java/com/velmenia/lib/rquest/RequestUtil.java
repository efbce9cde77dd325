/*
 * Builds an HttpURLConnection from the settings given through its chained setters, writes a body
 * or streams a multipart form, and reads the status and body into a BaseRequestResult. The setters
 * must come before request or uploadFileByFiles, because open reads them when the connection is
 * made. Any IOException, a timeout or an unknown method among them, becomes a result with only an
 * error message. A status outside 2xx becomes a result with code, body and message. The
 * BaseHttpParams given to the constructor supplies only the form fields of an upload.
 */
package com.velmenia.lib.rquest;

import android.util.Pair;

import com.velmenia.lib.config.BaseHttpConfig;
import com.velmenia.lib.model.BaseRequestResult;
import com.velmenia.lib.params.BaseHttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request over HttpURLConnection: a body request or a multipart file upload. Blocks, so it
 * runs off the main thread.
 */
public class RequestUtil {

    /**
     * The same text separates the parts of every upload and is named in the FILE content type, so
     * the two must change together.
     */
    private static final String BOUNDARY = "----VelmeniaLibFormBoundary";

    public interface RequestUtilFileListener {
        void onFileProgress(int fileIndex, File uploadFile, long uploaded, long total);
    }

    private final BaseHttpParams params;
    /**
     * Starts empty, so a request given no headers sends only the content type.
     */
    private List<Pair<String, Object>> headerParams = new ArrayList<>();
    private String contentType;
    private String requestType = "POST";
    private int connectTimeOut = 15000;
    private int readTimeOut = 30000;

    public RequestUtil(BaseHttpParams params) {
        this.params = params;
    }

    public RequestUtil Request_HeaderParams(List<Pair<String, Object>> headerParams) {
        // A null list keeps the current headers instead of clearing them.
        if (headerParams != null) {
            this.headerParams = headerParams;
        }
        return this;
    }

    public RequestUtil Request_ContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /** FILE: a multipart form */
    public RequestUtil Request_ContentType(BaseHttpConfig.ParamType paramType) {
        // The argument is not read; FILE is the only ParamType value.
        this.contentType = "multipart/form-data; boundary=" + BOUNDARY;
        return this;
    }

    /** "POST", "GET" or "PUT" */
    public RequestUtil Request_requestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    public RequestUtil Reqeust_ConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public RequestUtil Reqeust_ReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    /** Sends body (none for GET or when empty) to url. */
    public BaseRequestResult request(String body, String url) {
        try {
            HttpURLConnection connection = open(url);
            // GET never gets a body, and a null or empty body sends none for any method.
            if (!"GET".equals(requestType) && body != null && !body.isEmpty()) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // The length is the UTF-8 byte count, not the character count, e.g. "{}" is 2
                // bytes; the declared length must match the bytes written.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            return read(connection);
        } catch (IOException e) {
            return failure(e);
        }
    }

    /**
     * Sends a multipart form: the request's key/value params as fields, then file i under fileKeys[i],
     * telling the listener how far each file is.
     */
    public BaseRequestResult uploadFileByFiles(List<File> fileList, List<String> fileKeys, String url,
                                               RequestUtilFileListener listener) {
        try {
            HttpURLConnection connection = open(url);
            connection.setDoOutput(true);
            // Chunked mode because the total form length is not worked out in advance; 0 lets the
            // connection pick its default chunk size.
            connection.setChunkedStreamingMode(0);
            try (OutputStream out = connection.getOutputStream()) {
                for (Pair<String, Object> pair : params.paramsList) {
                    // Values go in through string concatenation, so a null value is sent as the
                    // text "null".
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.first
                            + "\"\r\n\r\n" + pair.second + "\r\n");
                }
                for (int i = 0; i < fileList.size(); i++) {
                    File file = fileList.get(i);
                    // fileKeys is read at the same index as fileList, so it needs at least as many
                    // entries; a shorter list throws IndexOutOfBoundsException, which the
                    // IOException catch does not take.
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKeys.get(i)
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    long uploaded = 0;
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            uploaded += n;
                            // Reported after each read of up to 8192 bytes, on the sending thread;
                            // a 20000-byte file reports 8192, 16384, then 20000, each with total
                            // 20000.
                            if (listener != null) listener.onFileProgress(i, file, uploaded, file.length());
                        }
                    }
                    // Ends the file part; the boundary with trailing dashes below closes the whole
                    // form.
                    write(out, "\r\n");
                }
                write(out, "--" + BOUNDARY + "--\r\n");
            }
            return read(connection);
        } catch (IOException e) {
            return failure(e);
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        // Method, timeouts and headers must all be set before the connection is used; an unknown
        // method makes setRequestMethod throw ProtocolException, which the callers turn into a
        // failure.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(requestType);
        connection.setConnectTimeout(connectTimeOut);
        connection.setReadTimeout(readTimeOut);
        connection.setUseCaches(false);
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        // Headers are set after the content type, so a header named Content-Type replaces it.
        for (Pair<String, Object> header : headerParams) {
            connection.setRequestProperty(header.first, String.valueOf(header.second));
        }
        return connection;
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The body of a 2xx answer; any other status is a failure. */
    private static BaseRequestResult read(HttpURLConnection connection) throws IOException {
        BaseRequestResult result = new BaseRequestResult();
        result.code = connection.getResponseCode();
        // Statuses of 400 and up carry their body on the error stream, which may be null; the body
        // is then empty text.
        InputStream in = result.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        connection.disconnect();
        result.data = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        // Any status outside 200 to 299 fails but keeps its code and body, e.g. 404 gives a
        // message containing 404 plus whatever body the server sent.
        if (result.code < 200 || result.code >= 300) {
            result.errorMsg = "服务器错误(" + result.code + ")";
        }
        return result;
    }

    private static BaseRequestResult failure(IOException e) {
        BaseRequestResult result = new BaseRequestResult();
        // With no answer, code stays 0 and data null, and the message ends with the exception's
        // own message.
        result.errorMsg = "网络请求失败：" + e.getMessage();
        return result;
    }
}
