package com.talnora.appcomment.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request bean into form parameters: one per instance field, named as the field, null sent as "".
 */
public class BuildRequestUtils {

	/**
	 * Static fields are skipped. Inherited fields are not read, since getDeclaredFields covers
	 * this class only. Map order is not field order.
	 */
	public static Map<String, String> getObjParams(Object bean) {
		Map<String, String> params = new HashMap<String, String>();
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				Object value = field.get(bean);
				params.put(field.getName(), value == null ? "" : value.toString());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
