/*
 * Backs an alphabetical contact list whose row 0 is a fixed entry block and whose rows 1 to n show
 * stringArrayResults entries 0 to n-1. Row 0 shows the names from ContactsFragment.deptMapFirst
 * and routes clicks on its three areas to the listener passed in. Contact rows get a letter header
 * whenever the pinyin initial changes from the previous entry, plus name, phone, avatar, tags and
 * an uninstalled marker. As a SectionIndexer it offers "*" and A to Z for a fast-scroll index,
 * mapping a letter to a row with getPositionForSection. Nothing is shown until deptMapFirst holds
 * entries.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.app.manager.AvastarManager;
import com.android.app.manager.ContactTagManager;
import com.android.app.ui.fragment.ContactsFragment;
import com.android.custom.util.StringMatcher;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.jalravel.umsapp.aphone.appid213.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactSortAdapter extends BaseAdapter implements SectionIndexer {

	final static private String TAG = "ContactSortAdapter";
	/**
	 * View types for the entry block (row 0) and for contact rows. Declaring two types in
	 * getViewTypeCount keeps the list from handing a recycled entry view to a contact row, or the
	 * reverse.
	 */
	private static final int VALUE_CONTACT_FIRST = 0;
	private static final int VALUE_CONTACT = 1;

	private LayoutInflater mInflater;
	private Context context;

	private View.OnClickListener myListener;
	private List<Map<String, String>> stringArrayResults = new ArrayList<Map<String, String>>();
	/**
	 * Index 0 is "*" and indexes 1 to 26 are the letters, so section i refers to
	 * mSections.charAt(i).
	 */
	private String mSections = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Holds the map of the contact row bound most recently; each contact bind overwrites it.
	 */
	private Map<String, String> currentUser;
	private AvastarManager avastarManager;
	public ContactSortAdapter(Context context, View.OnClickListener myListener) {
		super();
		this.context = context;
		this.myListener = myListener;
		mInflater = LayoutInflater.from(context);
		avastarManager=new AvastarManager();
	}

	public ContactSortAdapter(Context context, List<Map<String, String>> list,
			View.OnClickListener myListener) {
		super();
		this.context = context;
		this.stringArrayResults = list;
		this.myListener = myListener;
		mInflater = LayoutInflater.from(context);
		avastarManager=new AvastarManager();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return VALUE_CONTACT_FIRST;
		} else {
			return VALUE_CONTACT;
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Walks from the requested section down to "*". For each letter it returns the row (index + 1,
		// after the entry row) of the first entry whose uppercase pinyin initial matches, or of the
		// first entry with empty pinyin. Example: section 3 ("C") with no C names falls back to "B",
		// then "A". Section 0 returns 0.
		if (stringArrayResults == null || stringArrayResults.size() <= 0) {
			return 0;
		}

		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount() - 1; j++) {
				if (i == 0) {
					return j;
				} else {
					String pinyin = MapUtil.getString(stringArrayResults.get(j),
							"pinyin");
					if (pinyin == null || "".equals(pinyin)) {
						return j + 1;
					}
					if (StringMatcher.match(
							String.valueOf(pinyin.toUpperCase().charAt(0)),
							String.valueOf(mSections.charAt(i)))) {
						return j + 1;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Every position reports section 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;

	}
	/**
	 * Replaces the entries and refreshes the list at once.
	 */
	public void setContactData(List<Map<String, String>> stringArrayResults) {
		this.stringArrayResults = stringArrayResults;
		notifyDataSetChanged();
	}
	/**
	 * Counts the entries plus one for the entry row, e.g. 10 contacts give 11 rows. The result is
	 * 0 while the list is null or deptMapFirst is null or empty, even if contacts are loaded.
	 */
	@Override
	public int getCount() {
		Map<String, String> deptPersons = ContactsFragment.deptMapFirst;
		if (stringArrayResults != null && deptPersons != null && deptPersons.size() > 0) {
			Log.i(TAG, "getCount: ====>" + stringArrayResults.size()+"----"+deptPersons.size()+"----"+stringArrayResults.size()+"2");
			return stringArrayResults.size() + 1;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Row p returns entry p-1. Row 0, or a null list, yields a new empty map rather than an
		// entry.
		if (stringArrayResults != null && position > 0)
			return stringArrayResults.get(position - 1);
		else
			return ObjectFactory.newHashMap();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view type selects both which layout is inflated and which holder class the recycled
		// view's tag is cast to.
		int viewType = getItemViewType(position);
		ViewHolder holder = null;
		ViewHolderFirst holderFirst = null;
		View view = null;
		if (convertView == null) {
			if (viewType == VALUE_CONTACT_FIRST) {
				holderFirst = new ViewHolderFirst();
				view = mInflater
						.inflate(R.layout.a_contacts_sort_first, null);
				holderFirst.groupClickLayout = (RelativeLayout) view
						.findViewById(R.id.group_click_layout);
				holderFirst.myDept = (RelativeLayout) view
						.findViewById(R.id.my_dept);
				holderFirst.localContactLayout = (RelativeLayout) view
						.findViewById(R.id.local_contact_click);
				holderFirst.corpText = (TextView) view.findViewById(R.id.corp);
				holderFirst.myDeptText = (TextView) view
						.findViewById(R.id.my_dept_text);
				view.setTag(holderFirst);

			} else if (viewType == VALUE_CONTACT) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.a_contacts_sort, null);
				holder.layoutContact = (RelativeLayout) view
						.findViewById(R.id.layout_contact);
				holder.header = (LinearLayout) view.findViewById(R.id.section);
				holder.contactAvastar = (ImageView) view
						.findViewById(R.id.contact_avastar);
				holder.uninstallIcon = (ImageView) view
						.findViewById(R.id.uninstall_icon);
				holder.account_name = (TextView) view
						.findViewById(R.id.account_name);
				holder.account_tel = (TextView) view
						.findViewById(R.id.account_tel);
				holder.lvitem_cb = (CheckBox) view
						.findViewById(R.id.lvitem_cb);
				holder.layoutLastInfo = (LinearLayout) view
						.findViewById(R.id.layout_last_info);
				holder.tvContactsCount = (TextView) view
						.findViewById(R.id.tv_contacts_count);
				holder.contactDivide = view
						.findViewById(R.id.contact_divide);

				holder.tagTxtView1 = (TextView) view.findViewById(R.id.tv_tag1);
				holder.tagTxtView2 = (TextView) view.findViewById(R.id.tv_tag2);
				holder.tagTxtView3 = (TextView) view.findViewById(R.id.tv_tag3);

				view.setTag(holder);
			}

		} else {

			if (viewType == VALUE_CONTACT_FIRST) {
				holderFirst = (ViewHolderFirst) convertView.getTag();
				view = convertView;
			} else if (viewType == VALUE_CONTACT) {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			} 
		}
		
		// Row 0 binds the entry block. Names are written only when non-empty, so an empty value
		// leaves whatever text the view already had.
		if (position == 0) {
			
			String corpText = MapUtil.getString(
					ContactsFragment.deptMapFirst, "fullName");
			String otherText = MapUtil.getString(
					ContactsFragment.deptMapFirst, "name");
			if (!"".equals(corpText)) {

				holderFirst.corpText.setText(corpText);
			}
			if (!"".equals(otherText)) {

				holderFirst.myDeptText.setText(otherText);
			}
			// Listeners are attached on every bind. The shared listener has to tell the three
			// areas apart by the view it receives.
			holderFirst.groupClickLayout.setOnClickListener(myListener);
			holderFirst.myDept.setOnClickListener(myListener);
			holderFirst.localContactLayout.setOnClickListener(myListener);
		} else {
			// Visibility defaults are reset before any row-specific choices, because a recycled
			// row keeps the last row's state.
			holder.layoutContact.setVisibility(View.VISIBLE);
			holder.layoutLastInfo.setVisibility(View.GONE);
			holder.lvitem_cb.setVisibility(View.INVISIBLE);
			holder.contactAvastar.setImageResource(R.drawable.head_human);
			holder.contactDivide.setVisibility(View.GONE);
			// '\0' stands for "no initial" when pinyin is empty. Two adjacent entries without
			// pinyin therefore compare equal and share a header.
			char lastC ='\0';
			char currentChar = '\0';
			if (stringArrayResults != null && stringArrayResults.size()>0) {
				currentUser = stringArrayResults.get(position - 1);
			}
			Log.e(TAG, "currentUser = " + currentUser);
			String currentString = MapUtil.getString(currentUser,"pinyin");
			if ( !TextUtils.isEmpty(currentString)) { 
				currentChar = currentString.toUpperCase().charAt(0);
			}

			// Row 1 always carries the contact_frequent label. Later rows compare their initial
			// with the previous entry's (index position-2). For example, "Li" then "Liu" both give
			// L, so no header and the divider shows; "Wang" after "Li" gets a "W" header.
			if (position == 1) {
				String contactFrequent = context.getResources().getString(R.string.contact_frequent);
				setSection(holder.header, contactFrequent);
			} else {
				String lastString = MapUtil.getString(stringArrayResults.get(position-2), "pinyin");
				if (lastString.length() > 0) { 
					lastC = lastString.toUpperCase().charAt(0);
				}
				if (currentChar != lastC) {
					setSection(holder.header, currentChar);
				} else {
					holder.header.setVisibility(View.GONE);
					holder.contactDivide.setVisibility(View.VISIBLE);
				}
			}

			// An installed value of exactly "0" shows the uninstalled marker; any other value
			// hides it.
			String installed = MapUtil.getString(stringArrayResults.get(position-1),"installed");
			if ("0".equals(installed)){
				//设置卸载icon可见
				holder.uninstallIcon.setVisibility(View.VISIBLE);
			}else {
				//设置卸载icon不可见
				holder.uninstallIcon.setVisibility(View.GONE);
			}
			String userName = MapUtil.getString(stringArrayResults.get(position-1),"name");
			holder.account_name.setText(userName);

			// labelIdList is a JSON array of integer ids, parsed with fastjson and mapped to tag
			// names by ContactTagManager.
			List<Integer> labelIds = JSONArray.parseArray( MapUtil.getString(stringArrayResults.
					get(position-1),"labelIdList"), Integer.class);

			List<String> contactTagName = ContactTagManager.getInstance().getContactTagName(labelIds);
			Log.e(TAG,"userName = " + userName + " , tagNameList ====== " + contactTagName);
			// Up to three tag views are used. With more than three names, the first two are shown
			// and the third view holds the fixed label 更多, e.g. five tags give tag1, tag2, 更多. An
			// empty list hides all three.
			if (contactTagName!= null) {
				if (contactTagName.size() > 0) {
					if (contactTagName.size() == 1) {
						holder.tagTxtView1.setVisibility(View.VISIBLE);
						holder.tagTxtView1.setText(contactTagName.get(0));
						holder.tagTxtView2.setVisibility(View.GONE);
						holder.tagTxtView3.setVisibility(View.GONE);

					} else if (contactTagName.size() == 2){
						holder.tagTxtView1.setVisibility(View.VISIBLE);
						holder.tagTxtView1.setText(contactTagName.get(0));
						holder.tagTxtView2.setVisibility(View.VISIBLE);
						holder.tagTxtView2.setText(contactTagName.get(1));
						holder.tagTxtView3.setVisibility(View.GONE);

					}else if (contactTagName.size() == 3){
						holder.tagTxtView1.setVisibility(View.VISIBLE);
						holder.tagTxtView1.setText(contactTagName.get(0));
						holder.tagTxtView2.setVisibility(View.VISIBLE);
						holder.tagTxtView2.setText(contactTagName.get(1));
						holder.tagTxtView3.setVisibility(View.VISIBLE);
						holder.tagTxtView3.setText(contactTagName.get(2));
					}else {
						holder.tagTxtView1.setVisibility(View.VISIBLE);
						holder.tagTxtView1.setText(contactTagName.get(0));
						holder.tagTxtView2.setVisibility(View.VISIBLE);
						holder.tagTxtView2.setText(contactTagName.get(1));
						holder.tagTxtView3.setVisibility(View.VISIBLE);
						holder.tagTxtView3.setText("更多");
					}
				}else {
					holder.tagTxtView1.setVisibility(View.GONE);
					holder.tagTxtView2.setVisibility(View.GONE);
					holder.tagTxtView3.setVisibility(View.GONE);
				}
			}

			String mobile = MapUtil.getString(stringArrayResults.
					get(position-1),"mobile");
			holder.account_tel.setText(mobile);

			// The head_human placeholder set earlier stays until AvastarManager replaces it with
			// this person's avatar.
			Map<String,String> map = stringArrayResults.get(position - 1);
			avastarManager.setPersonAvastar(holder.contactAvastar, map);
		}
		return view;
	}

	/*
	 * 设置标签
	 */
	private void setSection(LinearLayout header, char label) {
		// Initialize the textview for the section
		TextView sectionText = new TextView(context);
		// Set the view to visible
		header.setVisibility(View.VISIBLE);
		// Remove any old views before setting the new ones
		header.removeAllViews();
		// A new TextView is created on each call, and removeAllViews ran first so a recycled
		// header never stacks labels. setTextSize(16) is in scaled pixels, while the 30 left
		// padding is raw pixels.
		sectionText.setTextColor(context.getResources().getColor(R.color.notice_my_gray));
		// Set the text for the textview
		sectionText.setText(label + "");
		sectionText.setTextSize(16);
		sectionText.setPadding(30, 0, 0, 0);
		sectionText.setGravity(Gravity.CENTER_VERTICAL);

		header.addView(sectionText);
	}

	/**
	 * Same as the char variant but for a full label such as contact_frequent, and without vertical
	 * centring.
	 */
	private void setSection(LinearLayout header, String label) {
		// Initialize the textview for the section
		TextView sectionText = new TextView(context);
		// Set the view to visible
		header.setVisibility(View.VISIBLE);
		// Remove any old views before setting the new ones
		header.removeAllViews();
		sectionText.setTextColor(context.getResources().getColor(R.color.notice_my_gray));
		// Set the text for the textview
		sectionText.setText(label);
		sectionText.setTextSize(16);
		sectionText.setPadding(30, 0, 0, 0);

		header.addView(sectionText);
	}

	/**
	 * Caches a contact row's child views so rebinding does not search the layout again.
	 */
	static class ViewHolder {
		RelativeLayout layoutContact;
		LinearLayout header;
		ImageView contactAvastar;
		ImageView uninstallIcon;
		TextView account_name;
		TextView account_tel;
		CheckBox lvitem_cb;
		LinearLayout layoutLastInfo;
		TextView tvContactsCount;
		View contactDivide;
		TextView tagTxtView1;
		TextView tagTxtView2;
		TextView tagTxtView3;
	}

	/**
	 * Caches the entry row's clickable areas and name texts.
	 */
	static class ViewHolderFirst {
		RelativeLayout groupClickLayout;
		RelativeLayout myDept;
		RelativeLayout localContactLayout;
		TextView corpText;
		TextView myDeptText;
	}
}
