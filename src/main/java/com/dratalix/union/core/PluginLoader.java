/*
 * Maps integer plugin types to class names read from an asset XML file, then creates plugins by
 * reflection. loadPluginConfig must run before createPlugin: until it fills pluginNames, every
 * type is unknown and createPlugin returns null. Both methods work on one lazily created shared
 * instance. getMetaData is a separate helper that reads the app's manifest meta-data.
 */
package com.dratalix.union.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.dratalix.union.util.AssetUtil;
import com.dratalix.union.util.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginLoader {
	private static PluginLoader instance;

	/**
	 * Filled only by loadPluginConfig; a later entry with the same type replaces an earlier one.
	 */
	private Map<Integer, String> pluginNames = new HashMap<Integer, String>();

	private PluginLoader() {
	}

	public static PluginLoader getInstance() {
		if (instance == null) {
			instance = new PluginLoader();
		}
		return instance;
	}

	private String getPluginName(int type) {
		if (this.pluginNames.containsKey(type)) {
			return this.pluginNames.get(type);
		}
		return null;
	}

	private boolean hasPlugin(int type) {
		return this.pluginNames.containsKey(type);
	}

	public Bundle getMetaData(Context context) {

		try {
			// Without GET_META_DATA, metaData is null.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if ((appInfo != null) && (appInfo.metaData != null)) {
				return appInfo.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A missing package or absent meta-data both give an empty Bundle, so callers never get
		// null.
		return new Bundle();
	}

	public Object createPlugin(int type) {
		try {
			Class<?> pluginClass;
			if (!hasPlugin(type)) {
				if (type == 1) {
					Logger.info("The config of the SDK is not support plugin type:" + type);
				} else {
					Logger.info("The config of the SDK is not support plugin type:" + type);
				}

				Logger.verbose("return null;");
				return null;
			}
			String className = getPluginName(type);
			Logger.info("The config of the SDK plugin type:" + className);
			// A ClassNotFoundException here is caught by the outer handler and the method returns
			// null.
			pluginClass = Class.forName(className);
			Logger.verbose("pluginClass = " + pluginClass.getName());
			try {
				// newInstance needs an accessible no-argument constructor; any failure while
				// creating is printed and the method falls through to return null.
				return pluginClass.newInstance();
			} catch (Exception e) {
				Logger.verbose("3");
				e.printStackTrace();
				Logger.verbose("4");
			}
		} catch (ClassNotFoundException e) {
		}
		return null;
	}

	public void loadPluginConfig(Context context) {
		Logger.info(">>>>>\u52a0\u8f7d\u63d2\u4ef6\u914d\u7f6e");
		// Null content means the asset could not be read, and the map then stays as it was.
		String content = AssetUtil.readAsset(context, "squnion_plugin_config.xml");
		if (content == null) {
			Logger.info("fail to load plugin_config.xml");
			return;
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			// All events are walked, but only start tags named plugin are used, e.g. <plugin
			// name="a.B" type="1"/> maps 1 to "a.B".
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						Logger.verbose("tag = " + tag);
						if ("plugin".equals(tag)) {
							String name = parser.getAttributeValue(null, "name");
							Logger.verbose("name = " + name);
							// A missing or non-numeric type attribute makes parseInt throw
							// NumberFormatException, which the catch blocks below do not handle.
							int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
							Logger.verbose("type = " + type);
							Logger.debug("Curr Supported Plugin type:" + type + "; name:" + name);
							this.pluginNames.put(type, name);
						}
						break;
				}
				event = parser.next();
			}


		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
