/*
 * Runs a call to a registered function through reflection. exec looks up the registered class and
 * picks a public static method whose name equals the function's, ignoring case, and whose
 * parameter count equals the argument count. It converts each argument's value to that parameter's
 * type, invokes the method and then applies any chained operator. collectAll, collectNodes and
 * reset visit the argument nodes as well as the base item.
 */
package com.syroZo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * A call of a function registered with Catalog.registerFunction: it runs the public
 * static method of the registered class whose name is the function's, ignoring case.
 * @see Node
 */
class CallFunction extends FunctionItem {
	Vector args = new Vector();					// Argument nodes

	CallFunction(String _name, Vector _args) {
		super();
		name = _name;
		args = _args;
	}

	void collectAll(Vector _re) {
		super.collectAll(_re);
		for (int i = 0; i < args.size(); i++)
			((Node) args.get(i)).collectAll(_re);
	}

	Vector collectNodes(int _type) {
		Vector re = super.collectNodes(_type);
		for (int i = 0; i < args.size(); i++)
			re.addAll(((Node) args.get(i)).collectNodes(_type));
		return re;
	}

	public void reset() {
		for (int i = 0; i < args.size(); i++)
			((Node) args.get(i)).reset();
		super.reset();
	}

	/**
	 * The class comes from the catalog on every call, so the method is searched again on each
	 * evaluation.
	 */
	public Value exec(SQLTable _table, Record _record) throws Exception {
		Class cl = Catalog.getRegisteredClass(name);
		Method[] methods = cl.getMethods();
		Method m = null;
		// getMethods lists only public methods, inherited ones included, and the loop stops at the
		// first match in that list.
		for (int i = 0; i < methods.length && m == null; i++) {
			if (methods[i].getName().equalsIgnoreCase(name) && Modifier.isStatic(methods[i].getModifiers())
				&& methods[i].getParameterTypes().length == args.size())
				m = methods[i];
		}
		// The exception carries the function name when no static method has that name and that
		// arity.
		if (m == null)
			throw new SQLEngineException(name);
		Class[] types = m.getParameterTypes();
		Object[] values = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			// The argument is converted on a clone rather than on the value the node returned.
			Value v = (Value) ((Node) args.get(i)).exec(_table, _record).clone();
			int type = Value.typeOfClass(types[i]);
			// Null values are passed as Java null, and parameters of object type (code 11) get the
			// value unconverted.
			if (!v.isNull() && type != 11)
				v.convertType(type);
			values[i] = v.isNull() ? null : v.getObject();
		}
		// Method.invoke takes a null target for a static method; the result is wrapped as a Value.
		Value re = new Value(m.invoke(null, values));
		// A chained operand (for example f(x) + 1) is combined with the call's result using this
		// node's operator.
		if (next!=null)
			return Value.execInstr(re, next.exec(_table, _record), operator);
		return re;
	}
}
