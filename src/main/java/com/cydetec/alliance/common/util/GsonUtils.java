/*
 * Shares one Gson instance, created the first time getInstance is called, for turning JSON strings
 * and asset files into objects and objects into JSON. getData swallows any exception and
 * getObjectFromAssets swallows IOException; both report the failure through CustomerErrorUtil and
 * return null. jsonToList lets Gson exceptions pass to the caller. getListData first parses into a
 * list of JsonObject and then converts each element to the requested class.
 */
package com.cydetec.alliance.common.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.CloseableUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public class GsonUtils {
	public static final String TAG = "GsonUtils";

	/**
	 * The JVM initialises this holder class only when INSTANCE is first read, which gives lazy
	 * creation without any locking.
	 */
	private static class SingletonInstance {
		private static final Gson INSTANCE = new Gson();
	}

	public static Gson getInstance() {
		return SingletonInstance.INSTANCE;
	}

	public static <T> T getData(String jsonStr, Class<T> tClass) {
		T dataTemp = null;
		JsonReader reader = null;
		try {
			// With a lenient reader, fromJson reads only the first top-level value, so "{} {}"
			// yields the first object. Any exception, malformed JSON included, is reported, logged
			// and turned into null.
			reader = new JsonReader(new StringReader(StringUtil.trim(jsonStr))); // 去除多余的空格，提升成功率
			reader.setLenient(true); // 解决形如{}{} {}类型版本的数据
			dataTemp = (T) getInstance().fromJson(reader, tClass);
		} catch (Exception e) {
			CustomerErrorUtil.simpleUpload("getData", "AlliancePlugin/m_common/GsonUtils",
					"Exception occur", e);
			LogUtil.e("getData error msg is " + e.getMessage());
		}finally {
			CloseableUtil.closeSilently(reader);
		}
		return dataTemp;
	}

	public static String toJson(Object src) {
		return getInstance().toJson(src);
	}

	public static <T> T getObjectFromAssets(Class<T> tClass, String assetsPath) {
		T data = null;
		InputStream ins = null;
		JsonReader jsonReader = null;
		try {
			// Only IOException is caught. A JsonSyntaxException from Gson is unchecked, so it
			// passes to the caller, though the finally block still closes both streams.
			ins = LibConfig.getResources().getAssets().open(assetsPath);
			jsonReader = new JsonReader(new InputStreamReader(ins,
					StandardCharsets.UTF_8));
			data = getInstance().fromJson(jsonReader, tClass);
		} catch (IOException e) {
			CustomerErrorUtil.simpleUpload("getObjectFromAssets", "AlliancePlugin/m_common/GsonUtils",
					"Exception occur", e);
		} finally {
			CloseableUtil.closeSilently(ins);
			CloseableUtil.closeSilently(jsonReader);
		}
		return data;
	}

	public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
		Gson gson = getInstance();
		// clazz is an array class such as Foo[].class. Arrays.asList returns a fixed-size list
		// backed by that array, so add and remove on the result throw.
		T[] array = gson.fromJson(json, clazz);
		return Arrays.asList(array);
	}

	public static <T> ArrayList<T> getListData(String listStr, Class<T> tClass) {
		Gson gson = GsonUtils.getInstance();
		// A null, empty or "[]" input leaves the result null rather than an empty list. If
		// converting a later element throws JsonSyntaxException, the elements already converted
		// are returned.
		Type typeof = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<T> genericList = null;
		try {
			ArrayList<JsonObject> jsonList = gson.fromJson(listStr, typeof);
			if (jsonList != null && jsonList.size() > 0) {
				genericList = new ArrayList<>();
				for (JsonObject jsonObject : jsonList) {
					T item = gson.fromJson(jsonObject, tClass);
					genericList.add(item);
				}
			}
		} catch (JsonSyntaxException e) {
			CustomerErrorUtil.simpleUpload("getListData", "AlliancePlugin/m_common/GsonUtils",
					"JsonSyntaxException occur", e);
			LogUtil.e(Log.getStackTraceString(e));
		}
		return genericList;
	}
}
