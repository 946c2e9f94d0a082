/*
 * Stand-in for the Bmob SDK's BmobQuery: finds rows of the table named after T in the app's cloud
 * (requestmanager.Cloud). T is read from the listener's type argument (new FindListener<User>() {...}).
 * As on Bmob, a table the cloud doesn't hold (not one of the app's tables, nothing saved to it yet) answers error 101.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class BmobQuery<T> {
	/** Conditions: {key, value as rows hold it, Boolean equal}. */
	private final List<Object[]> where = new ArrayList<>();
	private String include;
	private String[] order = {};
	private int limit = Integer.MAX_VALUE;
	private int skip;

	/** value: a number, a string, a BmobObject or an objectId for a pointer field, or null for an absent field. */
	public void addWhereEqualTo(String key, Object value) {
		where.add(new Object[] {key, Cloud.val(value), true});
	}

	public void addWhereNotEqualTo(String key, Object value) {
		where.add(new Object[] {key, Cloud.val(value), false});
	}

	/** Pointer fields to return as whole objects: "a,b.c". */
	public void include(String paths) {
		include = paths;
	}

	/** Keys to sort by, "-" first for descending: "-createdAt,name". */
	public void order(String keys) {
		order = keys.split(",");
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public void findObjects(final Context context, final FindListener<T> listener) {
		final Class<T> type = typeOf(listener);
		Cloud.post(() -> {
			Cloud cloud = Cloud.of(context);
			if (!cloud.tableNames().contains(type.getSimpleName())) {
				listener.onError(101, "object not found.");
				return;
			}
			final List<JsonObject> rows = cloud.rows(type.getSimpleName());
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject row : rows)
				if (matches(row))
					found.add(row);
			found.sort((a, b) -> {
				for (String key : order) {
					boolean down = key.trim().startsWith("-");
					String k = key.trim().substring(down ? 1 : 0);
					int c = compare(Cloud.get(a, k), Cloud.get(b, k));
					if (c != 0)
						return down ? -c : c;
				}
				// rows saved in the same second keep their saving order, in the direction of the first key
				int c = Integer.compare(rows.indexOf(a), rows.indexOf(b));
				return order.length > 0 && order[0].trim().startsWith("-") ? -c : c;
			});
			List<T> list = new ArrayList<>();
			for (int i = skip; i < found.size() && i - skip < limit; i++)
				list.add(Cloud.GSON.fromJson(cloud.include(found.get(i), include), type));
			listener.onSuccess(list);
		});
	}

	public void getObject(final Context context, final String objectId, final GetListener<T> listener) {
		final Class<T> type = typeOf(listener);
		Cloud.post(() -> {
			Cloud cloud = Cloud.of(context);
			JsonObject row = cloud.first(type.getSimpleName(), "objectId", objectId);
			if (row == null)
				listener.onFailure(101, "object not found for " + objectId + ".");
			else
				listener.onSuccess(Cloud.GSON.fromJson(cloud.include(row, include), type));
		});
	}

	private boolean matches(JsonObject row) {
		for (Object[] w : where)
			if (w[1].equals(Cloud.get(row, (String) w[0])) != (Boolean) w[2])
				return false;
		return true;
	}

	/** Numbers by value, else as text; absent first. */
	private static int compare(JsonElement a, JsonElement b) {
		if (a.isJsonNull() || b.isJsonNull())
			return Boolean.compare(!a.isJsonNull(), !b.isJsonNull());
		if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber())
			return Double.compare(a.getAsDouble(), b.getAsDouble());
		return (a.isJsonPrimitive() ? a.getAsString() : a.toString()).compareTo(b.isJsonPrimitive() ? b.getAsString() : b.toString());
	}

	/** The T of an anonymous new XxxListener<T>() {...}. */
	@SuppressWarnings("unchecked")
	private static <T> Class<T> typeOf(Object listener) {
		return (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
