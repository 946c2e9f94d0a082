/*
 * Stand-in for the Bmob cloud (its servers and its database): the app's cloud kept in its files dir,
 * bmob-cloud.json ({table: [row, ...]}) plus the file store bmob-files/. A pointer field is stored
 * as {"__type":"Pointer","className":..,"objectId":..}. Used on the main thread only. A new cloud holds
 * the app's tables, empty, as named in the app's assets/bmob-tables.txt (its backend's schema).
 */
package cn.bmob.v3.requestmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class Cloud {
	public static final Gson GSON = new Gson();
	static final Random RANDOM = new Random();
	/** One cloud per files dir (each app instance, each test). */
	private static final Map<String, Cloud> CLOUDS = new HashMap<>();

	private final File file;
	/** The file store. */
	public final File files;
	private final JsonObject tables;

	private Cloud(Context context) {
		file = new File(context.getFilesDir(), "bmob-cloud.json");
		files = new File(context.getFilesDir(), "bmob-files");
		if (!file.exists()) {
			tables = new JsonObject();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open("bmob-tables.txt"), StandardCharsets.UTF_8))) {
				for (String table; (table = r.readLine()) != null;)
					if (!table.trim().isEmpty())
						tables.add(table.trim(), new JsonArray());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			save();
			return;
		}
		try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			tables = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized Cloud of(Context context) {
		String dir = context.getFilesDir().getPath();
		Cloud cloud = CLOUDS.get(dir);
		if (cloud == null) {
			cloud = new Cloud(context);
			CLOUDS.put(dir, cloud);
		}
		return cloud;
	}

	/** Runs r later on the main thread, as the answer of a network call would come. */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** The rows of a table, in the order they were saved (the live rows: call save() after changing one). */
	public List<JsonObject> rows(String table) {
		List<JsonObject> rows = new ArrayList<>();
		JsonArray a = tables.getAsJsonArray(table);
		if (a != null)
			for (JsonElement e : a)
				rows.add(e.getAsJsonObject());
		return rows;
	}

	public List<String> tableNames() {
		return new ArrayList<>(tables.keySet());
	}

	/** The first row whose field key equals value (see val); null if none. */
	public JsonObject first(String table, String key, Object value) {
		JsonElement v = val(value);
		for (JsonObject row : rows(table))
			if (v.equals(get(row, key)))
				return row;
		return null;
	}

	/** The row with that objectId; error 101 if there is none. */
	public JsonObject find(String table, String objectId) throws BmobException {
		JsonObject row = first(table, "objectId", objectId);
		if (row == null)
			throw new BmobException(101, "object not found for " + objectId + ".");
		return row;
	}

	/** Adds row to table, giving it objectId, createdAt and updatedAt. */
	public JsonObject insert(String table, JsonObject row) {
		String now = now();
		row.addProperty("objectId", String.format("%010x", RANDOM.nextLong() & 0xffffffffffL));
		row.addProperty("createdAt", now);
		row.addProperty("updatedAt", now);
		JsonArray a = tables.getAsJsonArray(table);
		if (a == null)
			tables.add(table, a = new JsonArray());
		a.add(row);
		save();
		return row;
	}

	/** Marks a changed row as updated now and writes the cloud. */
	public void touch(JsonObject row) {
		row.addProperty("updatedAt", now());
		save();
	}

	public void remove(String table, String objectId) throws BmobException {
		JsonObject row = find(table, objectId);
		tables.getAsJsonArray(table).remove(row);
		save();
	}

	public void save() {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			w.write(tables.toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A copy of row with the pointers on the paths ("a,b.c") replaced by the rows they point to. */
	public JsonObject include(JsonObject row, String paths) {
		row = row.deepCopy();
		if (paths == null)
			return row;
		for (String path : paths.split(",")) {
			JsonObject o = row;
			for (String key : path.trim().split("\\.")) {
				JsonElement e = o.get(key);
				if (e == null || !e.isJsonObject())
					break;
				JsonObject p = e.getAsJsonObject();
				if (p.has("__type") && p.get("__type").getAsString().equals("Pointer")) {
					JsonObject target = first(p.get("className").getAsString(), "objectId", get(p, "objectId"));
					if (target != null)
						o.add(key, p = target.deepCopy());
				}
				o = p;
			}
		}
		return row;
	}

	public static JsonObject pointer(BmobObject o) {
		JsonObject p = new JsonObject();
		p.addProperty("__type", "Pointer");
		p.addProperty("className", o.getClass().getSimpleName());
		p.addProperty("objectId", o.getObjectId());
		return p;
	}

	/** A value as rows hold it: a BmobObject as its objectId, null as JsonNull. */
	public static JsonElement val(Object value) {
		if (value instanceof BmobObject)
			value = ((BmobObject) value).getObjectId();
		return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
	}

	/** A field of a row, a pointer (or included object) read as its objectId, absent as JsonNull. */
	public static JsonElement get(JsonObject row, String key) {
		JsonElement e = row.get(key);
		if (e == null)
			return JsonNull.INSTANCE;
		if (e.isJsonObject() && e.getAsJsonObject().has("objectId"))
			return e.getAsJsonObject().get("objectId");
		return e;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
