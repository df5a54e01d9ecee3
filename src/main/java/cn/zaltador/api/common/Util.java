package cn.zaltador.api.common;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Field;

public class Util {
	private static final boolean DEBUG = true;
	private static final String TAG = Util.class.getSimpleName();

	public static int getIdByReflection(Context c, String className,
			String fieldName) {
		int id = 0;
		try {
			// The class name is built from the package, so className "string" gives something like
			// com.app.R$string. Any failure leaves id at 0, and because DEBUG is true it is logged
			// and shown in a toast.
			Class<?> rClass = Class.forName(c.getPackageName() + ".R$"+className);
			Field idField = rClass.getField(fieldName);
			// The field is static, so the object passed to getInt is ignored.
			id = idField.getInt(fieldName);
		} catch (Exception e) {
			if (DEBUG) {
				Log.e("ZaltaDorShare Error", e.getMessage());
				Toast toast = Toast.makeText(c, "resource not found, " + e.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();
			}
		}
		return id;
	}

	public static String getResourceString(Context c, String name) {
		String string = null;
		try {
			// A missing name gives id 0, getString then throws, and the catch returns a "resource
			// not found" text, so the caller gets no null here.
			string = c
					.getResources()
					.getString(getIdByReflection(c, "string", name));
		} catch (Exception e) {
			if (DEBUG) {
				e.printStackTrace();
			}
			string = "resource not found, " + e.getMessage();
		}
		return string;
	}
	
	public static int countContentLength(String content){
		int length = 0;	
		content = Util.filterHtml(content);
		String head = "http://";
		int head_len = head.length();
		int index = content.indexOf(head, 0);
		if(index != -1){
			while(index != -1){
				length += index;				
				index += head_len;
				if(index == content.length()) {
					content = content.substring(index - head_len);
					break;
				}
				char ch = content.charAt(index);				
				while ((ch <= 'Z' && ch >= 'A') || (ch <= 'z' && ch >= 'a') || (ch <= '9' && ch >='0') || ch == '_' || ch == '.'
						|| ch == '?' || ch == '/' || ch == '%' || ch == '&' || ch == ':' || ch == '=' || ch == '-') {					
					index ++;
					if(index >= content.length()){
						index--;
						length--;
						break;
					}
					ch = content.charAt(index);
				}					
				length += 10;
				content = content.substring(index);
				index = content.indexOf(head, 0);								
			}
			length += content.length();			
		}
		else {
			length = content.length();
		}	
		
		return length;
	}
	
	public static String filterHtml(String str) {
		// Every tag is removed except those starting with br or img, so "<b>hi</b><br>" becomes
		// "hi<br>".
		return UnicodeToGBK(str.replaceAll("<(?!br|img)[^>]+>", "").trim())
				.trim();
	}

	/**
	 * Turns "&#NNN;" entities into characters. Every ';' is used as a split point; only the one
	 * that ends an entity is dropped.
	 */
	public static String UnicodeToGBK(String s) {
		// A limit of -1 keeps trailing empty pieces, so a trailing ';' is not lost.
		String[] k = s.split(";", -1);
		String rs = "";
		for (int i = 0; i < k.length; i++) {
			int strIndex = k[i].indexOf("&#");
			String newstr = k[i];
			if (strIndex > -1) {
				if (strIndex > 0) {
					String kstr = newstr.substring(0, strIndex);
					rs += kstr;
					newstr = newstr.substring(strIndex);
				}
				try {
					int m = Integer.parseInt(newstr.replace("&#", ""));
					// The cast keeps only 16 bits, so values above 65535 wrap around.
					char c = (char) m;
					rs += c;
				} catch (NumberFormatException e) {
					// Not an entity: the text is kept as it is.
					rs += newstr + (i < k.length - 1 ? ";" : "");
				}
			} else {
				// Each ';' is put back except after the last piece, which had none in the input.
				rs += k[i] + (i < k.length - 1 ? ";" : "");
			}
		}
		return rs;
	}
}
