/*
 * Turns raw response text into a typed model for callbacks whose subclass fixes T. parseResponse
 * reads T from the subclass's generic superclass. Unless T is String, Gson decodes the text into
 * the type DefaultModel.type builds, over DefaultModel or DefaultListModel depending on the mode
 * chosen at construction. Any Exception or Error while parsing is printed and gives null instead
 * of a throw.
 */
package com.yy.yyplaysdk.net.netcallback;

import com.google.gson.Gson;
import com.yy.yyplaysdk.BaseCallback;
import com.yy.yyplaysdk.model.DefaultListModel;
import com.yy.yyplaysdk.model.DefaultModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class DefaultCallback<T> extends BaseCallback {
	public enum E_GSONTYPE {
		OBJECT,
		LISTOBJECT
	}
	
	private static Gson GSON = new Gson();

	public DefaultCallback(E_GSONTYPE gsonType) {
		this.gsonType = gsonType;
	}
	public DefaultCallback() {
		this(E_GSONTYPE.OBJECT);
	}

	public Type getItemType() {
		Type superType = getClass().getGenericSuperclass();
		Type t = ((ParameterizedType) superType).getActualTypeArguments()[0];
		return t;
	}

	/**
	 * Field initializers run before the constructor body, so the value passed to the constructor
	 * replaces this default.
	 */
	private E_GSONTYPE gsonType = E_GSONTYPE.OBJECT;

	@Override
	public Object parseResponse(String raw) throws Exception {
		Object result = raw;
		try {
			if (getItemType() != String.class) {
				ParameterizedType type = gsonType == E_GSONTYPE.OBJECT ? DefaultModel.type(DefaultModel.class, getItemType()) :
				DefaultModel.type(DefaultListModel.class, getItemType()); 
				result = GSON.fromJson(raw, type);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			raw = null;
			result = null;
		} catch (Error e) {
			e.printStackTrace();
			raw = null;
			result = null;
		}

		return result;
	}

}
