/*
 * Stand-in for the sticker store server, which can't be had here. JDK only; start it with
 *   java stubs/server/stickerserver/StickerServer.java [store folder] [port]
 * (stubs/store and 8080 by default). A pack is <folder>/<package>/<name>.zip with its cover
 * <folder>/<package>/<name>/<name>.png. GET serves those files; POST answers the app's SOAP calls:
 * the pack names, the sticker count of each pack (the entries of its zip) and the click counter.
 */
package stickerserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public class StickerServer {

    final File store;
    /** Clicks counted per "packagefrom|packageto|type". */
    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    ServerSocket socket;

    StickerServer(File store) {
        this.store = store;
    }

    public static void main(String[] args) throws IOException {
        File store = new File(args.length > 0 ? args[0] : "stubs/store");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(store, port);
        System.out.println("Sticker server on port " + port + ", serving " + store.getAbsolutePath());
    }

    /** Listens on localhost:port until stop(), one thread a connection. */
    public static StickerServer start(File store, int port) throws IOException {
        StickerServer stickers = new StickerServer(store);
        ServerSocket server = stickers.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> stickers.handle(socket)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        }).start();
        return stickers;
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** Reads one HTTP/1.1 request and answers it, then closes the connection. */
    void handle(Socket socket) {
        try (Socket s = socket; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header; !(header = line(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
            }
            if ("POST".equals(request[0])) {
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                answer(new String(body, StandardCharsets.UTF_8), String.valueOf(headers.get("soapaction")), out);
            } else {
                serve(request[1], out);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Sticker server: " + e);
        }
    }

    static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; )
            if (c != '\r')
                line.append((char) c);
        return line.toString();
    }

    static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Internal Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** Serves a file of the store; the path may have doubled slashes. */
    void serve(String target, OutputStream out) throws IOException {
        File file = new File(store, target.replaceAll("[?#].*", "").replaceAll("/+", "/"));
        if (file.isFile())
            send(out, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        else
            send(out, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Answers a SOAP 1.1 call named by its SOAPAction header, "namespace/method". */
    void answer(String body, String soapAction, OutputStream out) throws IOException {
        String action = soapAction.replace("\"", "");
        String namespace = action.substring(0, Math.max(action.lastIndexOf('/'), 0));
        String method = action.substring(action.lastIndexOf('/') + 1);
        String result;
        int status = 200;
        switch (method) {
            case "get_category_list_by_packagename":
                result = strings(packs(param(body, "packagename")));
                break;
            case "get_no_of_stickers_by_category": {
                String packageName = param(body, "packagename");
                List<String> counts = new ArrayList<>();
                for (String pack : packs(packageName)) {
                    try (ZipFile zip = new ZipFile(new File(store, packageName + "/" + pack + ".zip"))) {
                        counts.add(String.valueOf(zip.stream().filter(entry -> !entry.isDirectory()).count()));
                    }
                }
                result = strings(counts);
                break;
            }
            case "clickcount_bypackagename":
                result = String.valueOf(clicks.merge(param(body, "packagefrom") + "|" + param(body, "packageto")
                        + "|" + param(body, "type"), 1, Integer::sum));
                break;
            default:
                status = 500;
                result = null;
        }
        String content = result == null
                ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method " + escape(method) + "</faultstring></soap:Fault>"
                : "<" + method + "Response xmlns=\"" + escape(namespace) + "\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response>";
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + content + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        send(out, status, "text/xml; charset=utf-8", xml);
    }

    /** The names of the package's packs, sorted. */
    List<String> packs(String packageName) {
        String[] zips = new File(store, packageName).list((folder, name) -> name.endsWith(".zip"));
        List<String> names = new ArrayList<>();
        if (zips != null) {
            Arrays.sort(zips);
            for (String zip : zips)
                names.add(zip.substring(0, zip.length() - ".zip".length()));
        }
        return names;
    }

    static String strings(List<String> values) {
        StringBuilder xml = new StringBuilder();
        for (String value : values)
            xml.append("<string>").append(escape(value)).append("</string>");
        return xml.toString();
    }

    static String param(String body, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "[^>]*>([^<]*)<").matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : "";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
