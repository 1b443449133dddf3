/*
 * Maps Android layout resource ids and root-view tag strings to the binding class for each layout,
 * and maps variable ids to their names. getDataBinder turns a resource id into a small local code
 * through INTERNAL_LAYOUT_ID_LOOKUP, then reads the root view's tag to choose between the portrait
 * ("layout/...") and landscape ("layout-land/...") binding class. getLayoutId goes the other way,
 * from a tag string to a resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. All tables are static, filled once by static initializers and only read
 * afterwards, so the methods share no mutable state and can be called in any order.
 */
package cn.rongcloud.sealmeeting;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rongcloud.sealmeeting.databinding.ActivityCallMeetingBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityCallMeetingLBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityDetailBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityLoginBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityLoginBindingLandImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityMainBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityOrderMeetingBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityRoomManagerBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityRoomManagerBindingLandImpl;
import cn.rongcloud.sealmeeting.databinding.ActivitySettingBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivitySettingBindingLandImpl;
import cn.rongcloud.sealmeeting.databinding.ActivitySplashBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityStartMeetingBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityUserInfoBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityUserInfoBindingLandImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityWebViewBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityWhiteBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ActivityWhiteBindingLandImpl;
import cn.rongcloud.sealmeeting.databinding.CustomTitleBarBindingImpl;
import cn.rongcloud.sealmeeting.databinding.DebugInfoLayoutBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ItemChatlistChatBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ItemMeetingBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ItemMeetingTitleBindingImpl;
import cn.rongcloud.sealmeeting.databinding.ItemMemberManagerBindingImpl;
import cn.rongcloud.sealmeeting.databinding.MeetingListFragmentBindingImpl;
import cn.rongcloud.sealmeeting.databinding.MeetingScreenFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this app's layouts under the androidx DataBinderMapper contract; each override
 * answers from the static tables below, and collectDependencies hands out the one other mapper
 * this one chains to.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes run from 1 to 21 with no gaps; 0 is left unused because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYCALLMEETING = 1;

  private static final int LAYOUT_ACTIVITYCALLMEETINGL = 2;

  private static final int LAYOUT_ACTIVITYDETAIL = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYORDERMEETING = 6;

  private static final int LAYOUT_ACTIVITYROOMMANAGER = 7;

  private static final int LAYOUT_ACTIVITYSETTING = 8;

  private static final int LAYOUT_ACTIVITYSPLASH = 9;

  private static final int LAYOUT_ACTIVITYSTARTMEETING = 10;

  private static final int LAYOUT_ACTIVITYUSERINFO = 11;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 12;

  private static final int LAYOUT_ACTIVITYWHITE = 13;

  private static final int LAYOUT_CUSTOMTITLEBAR = 14;

  private static final int LAYOUT_DEBUGINFOLAYOUT = 15;

  private static final int LAYOUT_ITEMCHATLISTCHAT = 16;

  private static final int LAYOUT_ITEMMEETING = 17;

  private static final int LAYOUT_ITEMMEETINGTITLE = 18;

  private static final int LAYOUT_ITEMMEMBERMANAGER = 19;

  private static final int LAYOUT_MEETINGLISTFRAGMENT = 20;

  private static final int LAYOUT_MEETINGSCREENFRAGMENT = 21;

  /**
   * Keys are R.layout ids and values are the local codes above; the capacity of 21 equals the
   * number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each layout id gets exactly one entry, even for layouts that also have a landscape file,
    // because the portrait and landscape variants share one resource id and are told apart later
    // by the view tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_meeting, LAYOUT_ACTIVITYCALLMEETING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_meeting_l, LAYOUT_ACTIVITYCALLMEETINGL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail, LAYOUT_ACTIVITYDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_meeting, LAYOUT_ACTIVITYORDERMEETING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_room_manager, LAYOUT_ACTIVITYROOMMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start_meeting, LAYOUT_ACTIVITYSTARTMEETING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_white, LAYOUT_ACTIVITYWHITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_title_bar, LAYOUT_CUSTOMTITLEBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.debug_info_layout, LAYOUT_DEBUGINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chatlist_chat, LAYOUT_ITEMCHATLISTCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_meeting, LAYOUT_ITEMMEETING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_meeting_title, LAYOUT_ITEMMEETINGTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_member_manager, LAYOUT_ITEMMEMBERMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.meeting_list_fragment, LAYOUT_MEETINGLISTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.meeting_screen_fragment, LAYOUT_MEETINGSCREENFRAGMENT);
  }

  /**
   * Returns null for a layout id not in the table, throws RuntimeException if the view has no tag,
   * and throws IllegalArgumentException if the tag matches none of the layout's known variants.
   * For example, R.layout.activity_login maps to code 4; tag "layout-land/activity_login_0" yields
   * ActivityLoginBindingLandImpl, tag "layout/activity_login_0" yields ActivityLoginBindingImpl,
   * and any other tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, which skips the whole block and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be in the table, so views of unrelated
      // layouts never trigger the missing-tag exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local code from 1 to 21 has a case, and every case ends in either a return or a
      // throw, so a positive code never reaches the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCALLMEETING: {
          if ("layout/activity_call_meeting_0".equals(tag)) {
            return new ActivityCallMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_meeting is invalid. Received: " + tag);
        }
        // This layout has only a landscape tag, so a root view tagged
        // "layout/activity_call_meeting_l_0" is rejected with IllegalArgumentException.
        case  LAYOUT_ACTIVITYCALLMEETINGL: {
          if ("layout-land/activity_call_meeting_l_0".equals(tag)) {
            return new ActivityCallMeetingLBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_meeting_l is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAIL: {
          if ("layout/activity_detail_0".equals(tag)) {
            return new ActivityDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
        }
        // The landscape tag is tested first here, but the two tag strings are distinct, so
        // swapping the order of the checks would not change which class is built.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout-land/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingLandImpl(component, view);
          }
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERMEETING: {
          if ("layout/activity_order_meeting_0".equals(tag)) {
            return new ActivityOrderMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_meeting is invalid. Received: " + tag);
        }
        // Two accepted tags give two classes built on the same resource id; a view inflated from
        // either file binds to the class matching its own file.
        case  LAYOUT_ACTIVITYROOMMANAGER: {
          if ("layout/activity_room_manager_0".equals(tag)) {
            return new ActivityRoomManagerBindingImpl(component, view);
          }
          if ("layout-land/activity_room_manager_0".equals(tag)) {
            return new ActivityRoomManagerBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          if ("layout-land/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARTMEETING: {
          if ("layout/activity_start_meeting_0".equals(tag)) {
            return new ActivityStartMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if ("layout-land/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingLandImpl(component, view);
          }
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWHITE: {
          if ("layout/activity_white_0".equals(tag)) {
            return new ActivityWhiteBindingImpl(component, view);
          }
          if ("layout-land/activity_white_0".equals(tag)) {
            return new ActivityWhiteBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_white is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMTITLEBAR: {
          if ("layout/custom_title_bar_0".equals(tag)) {
            return new CustomTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_DEBUGINFOLAYOUT: {
          if ("layout/debug_info_layout_0".equals(tag)) {
            return new DebugInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for debug_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATLISTCHAT: {
          if ("layout/item_chatlist_chat_0".equals(tag)) {
            return new ItemChatlistChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chatlist_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEETING: {
          if ("layout/item_meeting_0".equals(tag)) {
            return new ItemMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEETINGTITLE: {
          if ("layout/item_meeting_title_0".equals(tag)) {
            return new ItemMeetingTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_meeting_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEMBERMANAGER: {
          if ("layout/item_member_manager_0".equals(tag)) {
            return new ItemMemberManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_member_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_MEETINGLISTFRAGMENT: {
          if ("layout/meeting_list_fragment_0".equals(tag)) {
            return new MeetingListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for meeting_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEETINGSCREENFRAGMENT: {
          if ("layout/meeting_screen_fragment_0".equals(tag)) {
            return new MeetingScreenFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for meeting_screen_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Overload for a layout whose root is several views: a null or empty array returns null, an
   * unmapped layout id returns null, and a mapped id requires views[0] to carry a tag or
   * RuntimeException is thrown. Only the first view's tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for every layout in this table a tagged first view still ends
      // at return null; none of these layouts is bound through the array form.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: a null tag or a tag not in InnerLayoutIdLookup
   * returns 0, and both variants of a layout return the same id. For example,
   * "layout-land/activity_white_0" and "layout/activity_white_0" both give
   * R.layout.activity_white.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing, so an unknown tag yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup; SparseArray.get returns null for a missing key, so 6 gives
   * "loginViewModel" while 18 or any negative id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds a new one-element list on each call, holding a fresh instance of the base adapters
   * library's mapper; callers get a separate list every time.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable-id names for convertBrIdToString: 18 entries with consecutive keys 0 to 17, matching
   * the initial capacity, and key 0 is "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "callViewModel");
      sKeys.put(2, "clickEvent");
      sKeys.put(3, "detailViewModel");
      sKeys.put(4, "eventOrder");
      sKeys.put(5, "infoViewModel");
      sKeys.put(6, "loginViewModel");
      sKeys.put(7, "mainViewModel");
      sKeys.put(8, "meetingValue");
      sKeys.put(9, "memberManagerViewModel");
      sKeys.put(10, "orderMeetingViewModel");
      sKeys.put(11, "settingJumpEvent");
      sKeys.put(12, "settingViewModel");
      sKeys.put(13, "splashViewModel");
      sKeys.put(14, "startMeetingViewModel");
      sKeys.put(15, "viewModel");
      sKeys.put(16, "white");
      sKeys.put(17, "whiteEvent");
    }
  }

  /**
   * Tag strings to resource ids: 26 entries but only 21 distinct layouts, because activity_login,
   * activity_room_manager, activity_setting, activity_user_info and activity_white each appear
   * under both a "layout/" and a "layout-land/" tag. Every tag accepted by getDataBinder has an
   * entry here mapping back to that layout's id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      sKeys.put("layout/activity_call_meeting_0", R.layout.activity_call_meeting);
      sKeys.put("layout-land/activity_call_meeting_l_0", R.layout.activity_call_meeting_l);
      sKeys.put("layout/activity_detail_0", R.layout.activity_detail);
      sKeys.put("layout-land/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_order_meeting_0", R.layout.activity_order_meeting);
      sKeys.put("layout/activity_room_manager_0", R.layout.activity_room_manager);
      sKeys.put("layout-land/activity_room_manager_0", R.layout.activity_room_manager);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout-land/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_start_meeting_0", R.layout.activity_start_meeting);
      sKeys.put("layout-land/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/activity_white_0", R.layout.activity_white);
      sKeys.put("layout-land/activity_white_0", R.layout.activity_white);
      sKeys.put("layout/custom_title_bar_0", R.layout.custom_title_bar);
      sKeys.put("layout/debug_info_layout_0", R.layout.debug_info_layout);
      sKeys.put("layout/item_chatlist_chat_0", R.layout.item_chatlist_chat);
      sKeys.put("layout/item_meeting_0", R.layout.item_meeting);
      sKeys.put("layout/item_meeting_title_0", R.layout.item_meeting_title);
      sKeys.put("layout/item_member_manager_0", R.layout.item_member_manager);
      sKeys.put("layout/meeting_list_fragment_0", R.layout.meeting_list_fragment);
      sKeys.put("layout/meeting_screen_fragment_0", R.layout.meeting_screen_fragment);
    }
  }
}
