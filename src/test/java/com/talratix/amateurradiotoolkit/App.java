package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user does: starts Main, taps and types, and reads what the screen shows.
 */
class App
{
	final ActivityController<Main> controller;
	final Main main;

	App()
	{
		ShadowLog.clear();
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the tool's title in the sections list. */
	void open(String title)
	{
		ListView list = (ListView) main.findViewById(android.R.id.list);
		int position = 0;
		while (position < list.getCount() && !title.equals(list.getItemAtPosition(position)))
		{
			position++;
		}
		assertNotEquals(title + " is not in the list", list.getCount(), position);
		shadowOf(list).performItemClick(position);
		idle();
	}

	void tap(int id)
	{
		main.findViewById(id).performClick();
		idle();
	}

	/** The text fields of the screen in the container, top to bottom. */
	List<EditText> fields()
	{
		List<EditText> fields = new ArrayList<>();
		collect(main.findViewById(R.id.container), fields);
		return fields;
	}

	private static void collect(View view, List<EditText> fields)
	{
		if (view instanceof EditText)
		{
			fields.add((EditText) view);
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), fields);
			}
		}
	}

	void type(int field, String text)
	{
		fields().get(field).setText(text);
		idle();
	}

	String text(int field)
	{
		return fields().get(field).getText().toString();
	}

	/** The messages logged under the tag. */
	static List<String> log(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}
}
