/*
 * Item click listener for an AdapterView. It keeps the TestSettingsFragment passed to its
 * constructor in a final field.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import android.view.View;
import android.widget.AdapterView;

class TestSettingsItemClickListener implements AdapterView.OnItemClickListener {
	final TestSettingsFragment fragment;

	TestSettingsItemClickListener(TestSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
