/* Stand-in for the Bmob SDK's GetAllTableSchemaListener: gets, on the main thread, the schema of every table or the error. */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.datatype.BmobTableSchema;
import cn.bmob.v3.exception.BmobException;

public abstract class GetAllTableSchemaListener {
	public abstract void done(List<BmobTableSchema> schemas, BmobException e);
}
