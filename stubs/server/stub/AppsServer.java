// Stand-in for the apps and frames server that the app's URLs name (apps.example, apps-host.example),
// which can't be reached here. It answers on 127.0.0.1, HTTP on port 80 and HTTPS on port 443 with the
// key in the JVM's trust store, and builds each feed from a data folder: apps.tsv (a line an app: name,
// description, link, icon file in icons/) and the image files in frames/, sorted by name. The hosts
// file beside it points the app's host names here.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsServer {

	final File data;
	HttpServer http, https;

	AppsServer(File data) {
		this.data = data;
	}

	public static AppsServer start(File data) throws Exception {
		AppsServer s = new AppsServer(data);
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(keys, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.https = secure;
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		for (HttpServer server : new HttpServer[] { s.http, s.https }) {
			server.createContext("/", s::handle);
			server.start();
		}
		return s;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// icon and frame urls point back at the host that was asked
		String files = "http://" + ex.getRequestHeaders().getFirst("Host").split(":")[0] + "/files/";
		File file = new File(data, path.replaceFirst("^/files/", ""));
		byte[] body;
		try {
			if (path.equals("/api/json_data/app1_exit_t1.php")) {
				body = apps(files).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/api/application_json/fire_frame/fire_frame.php")) {
				body = frames(files).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/files/") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				body = null;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}

	String apps(String files) throws IOException, JSONException {
		JSONArray post = new JSONArray();
		List<String> lines = Files.readAllLines(new File(data, "apps.tsv").toPath());
		for (int i = 0; i < lines.size(); i++) {
			String[] app = lines.get(i).split("\t");
			post.put(new JSONObject().put("id", String.valueOf(i + 1)).put("app_name", app[0])
					.put("description", app[1]).put("app_link", app[2]).put("app_icon", files + "icons/" + app[3]));
		}
		return new JSONObject().put("post", post).toString();
	}

	String frames(String files) throws JSONException {
		JSONArray post = new JSONArray();
		String[] names = new File(data, "frames").list();
		Arrays.sort(names);
		for (String name : names) {
			post.put(new JSONObject().put("image", files + "frames/" + name));
		}
		return new JSONObject().put("post", post).toString();
	}
}
