// Stand-in for the Cloudinary upload API (part of the Weza backend stand-in): stores uploads in memory and serves them back.
package weza.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * POST /v1_1/{cloud}/{resource}/upload, multipart as Cloudinary's Android uploader sends it: field "file" holds the bytes,
 * "public_id" (random when absent) and "folder" name the asset, chunks with Content-Range + X-Unique-Upload-Id are joined.
 * Signatures and presets are not checked. The answer carries public_id, version, format, width, height, bytes, url and
 * secure_url; both URLs point at this server: GET /{cloud}/{resource}/upload/v{version}/{public_id}.{format}.
 */
final class CloudinaryStub {
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(-?\\d+)");

    private static final class Asset {
        byte[] bytes;
        String format;
    }

    private final Map<String, Asset> assets = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> chunks = new HashMap<>();
    private final Gson gson = new Gson();

    void upload(HttpExchange ex, String cloud, String resource) throws IOException {
        Map<String, String> fields = new HashMap<>();
        byte[] file = parseMultipart(WezaStubServer.readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"), fields);
        if (file == null) {
            JsonObject error = new JsonObject(), o = new JsonObject();
            error.addProperty("message", "Missing required parameter - file");
            o.add("error", error);
            WezaStubServer.send(ex, 400, "application/json", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String uploadId = ex.getRequestHeaders().getFirst("X-Unique-Upload-Id");
        String publicId = fields.get("public_id");
        if (publicId == null || publicId.isEmpty()) publicId = uploadId != null ? uploadId : UUID.randomUUID().toString().replace("-", "");
        String folder = fields.get("folder");
        if (folder != null && !folder.replaceAll("/+$", "").isEmpty()) publicId = folder.replaceAll("/+$", "") + "/" + publicId;
        JsonObject o = new JsonObject();
        synchronized (this) {
            Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
            if (uploadId != null && range.matches()) {
                ByteArrayOutputStream joined = chunks.computeIfAbsent(uploadId, k -> new ByteArrayOutputStream());
                if (Long.parseLong(range.group(1)) == 0) joined.reset();
                joined.write(file);
                file = joined.toByteArray();
                long total = Long.parseLong(range.group(3));
                if (total >= 0 && Long.parseLong(range.group(2)) + 1 >= total) chunks.remove(uploadId);
            }
            Asset a = new Asset();
            a.bytes = file;
            // Bytes that are no image are still stored and answered with format "bin" or the file
            // name's extension; Cloudinary rejects such an upload to the image resource type with
            // an invalid image file error.
            a.format = format(file, fields.get("filename"));
            assets.put(publicId, a);
            long version = System.currentTimeMillis() / 1000;
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "localhost:" + ex.getLocalAddress().getPort();
            String url = "http://" + host + "/" + cloud + "/" + resource + "/upload/v" + version + "/" + publicId + "." + a.format;
            // The answer leaves out fields Cloudinary also sends, such as asset_id, signature and
            // tags.
            o.addProperty("public_id", publicId);
            o.addProperty("version", version);
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
                if (image != null) {
                    o.addProperty("width", image.getWidth());
                    o.addProperty("height", image.getHeight());
                }
            } catch (IOException | RuntimeException ignored) {
                // not a readable image: no dimensions
            }
            o.addProperty("format", a.format);
            o.addProperty("resource_type", resource);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            o.addProperty("created_at", iso.format(new Date(version * 1000)));
            o.addProperty("bytes", file.length);
            o.addProperty("type", "upload");
            o.addProperty("etag", md5(file));
            o.addProperty("url", url);
            // secure_url repeats the http URL here; Cloudinary's secure_url is an https address.
            o.addProperty("secure_url", url);
            if (fields.containsKey("filename")) o.addProperty("original_filename", fields.get("filename").replaceAll("\\.[^.]*$", ""));
        }
        WezaStubServer.send(ex, 200, "application/json", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Serves GET /{cloud}/{resource}/upload/[v{version}/]{public_id}.{format}; false when the path names no stored asset. */
    boolean serve(HttpExchange ex, String rawPath) throws IOException {
        // A transformation segment between upload/ and the public id is read as part of the id, so
        // such a URL finds nothing here; Cloudinary applies the transformation.
        Matcher m = Pattern.compile("/[^/]+/[^/]+/upload/(?:v\\d+/)?(.+?)(?:\\.[A-Za-z0-9]+)?").matcher(rawPath);
        Asset a;
        synchronized (this) {
            a = m.matches() ? assets.get(m.group(1)) : null;
        }
        if (a == null) return false;
        // The stored bytes go out as uploaded, whatever extension the URL asks for; Cloudinary
        // converts the image to the format that the extension names.
        String type = a.format.equals("jpg") ? "image/jpeg" : a.format.equals("bin") ? "application/octet-stream" : "image/" + a.format;
        WezaStubServer.send(ex, 200, type, a.bytes);
        return true;
    }

    /** Puts the text fields into fields (the file part's name under "filename") and returns the "file" part's bytes. */
    private static byte[] parseMultipart(byte[] body, String contentType, Map<String, String> fields) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(String.valueOf(contentType));
        if (!b.find()) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + b.group(1);
        byte[] file = null;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = text.substring(start, headersEnd);
                String content = text.substring(headersEnd + 4, next);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (name.group(1).equals("file") && filename.find()) {
                        file = bytes;
                        fields.put("filename", filename.group(1));
                    } else {
                        fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next + 2;
        }
        return file;
    }

    private static String format(byte[] f, String filename) {
        if (f.length > 3 && (f[0] & 0xff) == 0xFF && (f[1] & 0xff) == 0xD8) return "jpg";
        if (f.length > 8 && (f[0] & 0xff) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G') return "png";
        if (f.length > 6 && f[0] == 'G' && f[1] == 'I' && f[2] == 'F') return "gif";
        if (f.length > 12 && f[0] == 'R' && f[8] == 'W' && f[9] == 'E' && f[10] == 'B' && f[11] == 'P') return "webp";
        if (filename != null && filename.matches(".*\\.[A-Za-z0-9]+")) return filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return "bin";
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
