/*
 * Stand-in for the app's cloud video server, which is outside this project. It answers from the
 * folder it is given: each sub-folder is a category, each file in it that is not an image is a
 * video, and the image beside it with the same base name is that video's preview.
 *   GET /categories           ["City","Nature"]
 *   GET /videos[?category=c]  [{"preview":"City/a.jpg","video":"City/a.mp4"}, ...]
 *   GET /files/<path>         the file's bytes
 * Start it by hand: java -cp target/classes videoserver.VideoServer <folder> [port] (port 8080).
 */
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class VideoServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(new File(args[0]), port);
        System.out.println("Serving " + args[0] + " on port " + port);
    }

    /** Port 0 takes a free port; getAddress().getPort() tells which. */
    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                respond(root, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void respond(File root, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        StringBuilder json = new StringBuilder("[");
        if (path.equals("/categories")) {
            for (File dir : list(root)) {
                if (dir.isDirectory()) {
                    json.append(json.length() > 1 ? "," : "").append(quote(dir.getName()));
                }
            }
            body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/videos")) {
            String category = query != null && query.startsWith("category=") ? query.substring(9) : null;
            for (File dir : list(root)) {
                if (!dir.isDirectory() || category != null && !category.equals(dir.getName())) {
                    continue;
                }
                for (File video : list(dir)) {
                    if (video.isFile() && !isImage(video)) {
                        json.append(json.length() > 1 ? "," : "").append("{\"preview\":")
                                .append(quote(preview(video))).append(",\"video\":")
                                .append(quote(dir.getName() + "/" + video.getName())).append("}");
                    }
                }
            }
            body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/")) {
            File file = new File(root, path.substring(7));
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private static boolean isImage(File file) {
        return file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp)");
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The preview's path, or "" when the video has none. */
    private static String preview(File video) {
        for (File image : list(video.getParentFile())) {
            if (isImage(image) && baseName(image.getName()).equals(baseName(video.getName()))) {
                return video.getParentFile().getName() + "/" + image.getName();
            }
        }
        return "";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
