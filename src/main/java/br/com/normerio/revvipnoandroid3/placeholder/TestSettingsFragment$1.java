package br.com.normerio.revvipnoandroid3.placeholder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for a TestSettingsFragment list.
 */
class TestSettingsFragment$1 implements AdapterView.OnItemClickListener {
	/**
	 * Set once when the listener is built.
	 */
	final TestSettingsFragment fragment;

	TestSettingsFragment$1(TestSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
