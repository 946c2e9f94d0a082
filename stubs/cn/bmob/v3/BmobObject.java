/*
 * Stand-in for the Bmob SDK's BmobObject: a row of the table named after the class's simple name, in
 * the app's cloud (requestmanager.Cloud). Bean fields go to and from the row with Gson; a field
 * holding another BmobObject is stored as a pointer to it.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmobObject implements Serializable {
	private String objectId;
	private String createdAt;
	private String updatedAt;
	/** Pending increment(key, n) amounts, applied by the next save or update. */
	private transient Map<String, Number> increments;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	/** Adds amount to the stored number key (0 if unset) at the next save or update. */
	public void increment(String key, Number amount) {
		if (increments == null)
			increments = new HashMap<>();
		increments.put(key, amount);
	}

	public void save(final Context context, final SaveListener listener) {
		Cloud.post(() -> {
			JsonObject row = Cloud.of(context).insert(getClass().getSimpleName(), write(new JsonObject()));
			objectId = row.get("objectId").getAsString();
			createdAt = updatedAt = row.get("createdAt").getAsString();
			listener.onSuccess();
		});
	}

	public void update(Context context, UpdateListener listener) {
		update(context, objectId, listener);
	}

	/** Writes the non-null fields and the pending increments into the row objectId. */
	public void update(final Context context, final String objectId, final UpdateListener listener) {
		Cloud.post(() -> {
			try {
				updateRow(Cloud.of(context), objectId);
			} catch (BmobException e) {
				listener.onFailure(e.getErrorCode(), e.getMessage());
				return;
			}
			listener.onSuccess();
		});
	}

	/** Updates each object of list in its own row. */
	public void updateBatch(final Context context, final List<BmobObject> list, final UpdateListener listener) {
		Cloud.post(() -> {
			try {
				for (BmobObject o : list)
					o.updateRow(Cloud.of(context), o.objectId);
			} catch (BmobException e) {
				listener.onFailure(e.getErrorCode(), e.getMessage());
				return;
			}
			listener.onSuccess();
		});
	}

	public void delete(final Context context, final DeleteListener listener) {
		Cloud.post(() -> {
			try {
				Cloud.of(context).remove(getClass().getSimpleName(), objectId);
			} catch (BmobException e) {
				listener.onFailure(e.getErrorCode(), e.getMessage());
				return;
			}
			listener.onSuccess();
		});
	}

	private void updateRow(Cloud cloud, String id) throws BmobException {
		JsonObject row = write(cloud.find(getClass().getSimpleName(), id));
		cloud.touch(row);
		updatedAt = row.get("updatedAt").getAsString();
	}

	/** Puts the non-null bean fields and the pending increments into row. */
	private JsonObject write(JsonObject row) {
		Map<String, Number> sums = new HashMap<>();
		if (increments != null)
			for (Map.Entry<String, Number> e : increments.entrySet()) {
				JsonElement old = row.get(e.getKey());
				double sum = e.getValue().doubleValue() + (old != null && old.isJsonPrimitive() ? old.getAsDouble() : 0);
				sums.put(e.getKey(), sum == Math.rint(sum) ? (Number) (long) sum : sum);
			}
		increments = null;
		for (Class<?> c = getClass(); c != BmobObject.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic())
					continue;
				f.setAccessible(true);
				Object value;
				try {
					value = f.get(this);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (value != null)
					row.add(f.getName(), value instanceof BmobObject ? Cloud.pointer((BmobObject) value) : Cloud.GSON.toJsonTree(value));
			}
		for (Map.Entry<String, Number> e : sums.entrySet())
			row.add(e.getKey(), new JsonPrimitive(e.getValue()));
		return row;
	}
}
