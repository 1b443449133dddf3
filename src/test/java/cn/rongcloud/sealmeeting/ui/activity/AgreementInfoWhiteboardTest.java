/*
 * Drives three screens under Robolectric: the agreement page opened from login, InfoSetActivity
 * setting a name and portrait on the splash route, and WhiteActivity sharing a whiteboard into a
 * meeting. Intents are read back from the activity shadows without being launched, then passed to
 * StandIns.open. The profile test is registered on the EventBus only while it runs, so onThumb
 * fills thumbUri. The whiteboard test connects a second IM session to the meeting's chat room and
 * reads the MeetingNotifyMessages it receives, to check the start and stop notices and the cached
 * resource.
 */
package cn.rongcloud.sealmeeting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.bean.custom.ResourceBean;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.sealmeetingenum.ResourceType;
import cn.rongcloud.sealmeeting.ui.activity.info.InfoSetActivity;
import cn.rongcloud.sealmeeting.ui.activity.login.LoginActivity;
import cn.rongcloud.sealmeeting.ui.activity.main.MainActivity;
import cn.rongcloud.sealmeeting.ui.activity.web.WebViewActivity;
import cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity;
import cn.rongcloud.sealmeetinglib.bean.message.MeetingNotifyMessage;
import cn.rongcloud.sealmeetinglib.common.MeetingNotifyAction;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.im.ImCloud;
import standin.im.Session;

/** The agreement, the profile and the whiteboard, from the screens the user starts them on. */
@RunWith(RobolectricTestRunner.class)
public class AgreementInfoWhiteboardTest extends StandIns.AppTest {
    /**
     * Set only by onThumb, and only while the profile test is registered, so it stays null in the
     * other tests.
     */
    private Uri thumbUri;

    @Test
    public void agreementOpensTheFixedUrlFromLogin() {
        LoginActivity login = StandIns.open(LoginActivity.class, null);
        login.findViewById(R.id.login_agreement).performClick();
        // getNextStartedActivity returns the intent the click asked for without starting it, so
        // the test opens WebViewActivity itself with that intent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity web = StandIns.open(WebViewActivity.class, intent);
        assertEquals(WebViewActivity.AGREEMENT_URL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The left title-bar button finishes the page instead of navigating back to login.
        web.findViewById(R.id.title_bar_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void nameAndPortraitSetAfterSplashOpenMainWithTheLink() {
        String phone = "13700000001";
        // Logs in without giving a name, so the info screen starts with an empty name field.
        StandIns.login(phone, null);
        Bundle bundle = new Bundle();
        // These are the keys the splash route passes; schemeDataString must reach MainActivity's
        // bundle unchanged, which the check after submit confirms.
        bundle.putBoolean("isFromSplash", true);
        bundle.putBoolean("is_jump_main_request_meeting_info", true);
        bundle.putString("schemeDataString", "https://example.org/share?meetingId=m1");
        InfoSetActivity info = StandIns.open(InfoSetActivity.class, new Intent().putExtra("bundle", bundle));
        // Registered before the portrait is picked and submitted, so the ThumbUriEvent checked
        // below reaches onThumb.
        EventBus.getDefault().register(this);

        info.findViewById(R.id.info_submit).performClick();
        // An empty name is refused with a toast and no navigation.
        assertEquals(info.getString(R.string.dialog_update_name_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        info.findViewById(R.id.info_edit_img).performClick();
        // The pick is started for a result; receiveResult then feeds back the chosen uri as if the
        // picker had returned RESULT_OK.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri portrait = Uri.parse("content://media/external/images/7");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(portrait));
        ((EditText) info.findViewById(R.id.info_edit_name)).setText("Ann");
        info.findViewById(R.id.info_submit).performClick();
        // Submitting finishes the screen asynchronously, so the test waits for that before reading
        // the next started intent.
        StandIns.await(() -> info.isFinishing());
        EventBus.getDefault().unregister(this);

        Intent main = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://example.org/share?meetingId=m1", main.getBundleExtra("bundle").getString("schemeDataString"));
        assertEquals(portrait, thumbUri);
        assertEquals("Ann", CacheManager.getInstance().getUserName());
        assertEquals(portrait.toString(), CacheManager.getInstance().getUserPortrait());
        // the server keeps them: the next login caches them from its answer
        StandIns.login(phone, null);
        assertEquals("Ann", CacheManager.getInstance().getUserName());
        assertEquals(portrait.toString(), CacheManager.getInstance().getUserPortrait());
    }

    @Subscribe
    public void onThumb(Event.ThumbUriEvent event) {
        thumbUri = event.getUri();
    }

    @Test
    public void whiteboardIsSharedEditedPagedAndClosed() {
        String me = StandIns.login("13700000002", "Ann");
        String number = CacheManager.getInstance().getUserPersonalMeetingNumber();
        // Joins the user's own personal meeting number with no password, which yields the meeting
        // id used below.
        String meetingId = StandIns.await(new MeetingModel().joinMeeting("", "Ann", number, "")).getData().getId();
        // WhiteActivity shares into whichever meeting id is cached, so this must come before it
        // opens.
        CacheManager.getInstance().cacheMeetingId(meetingId);
        Session bob = ImCloud.connect(ImCloud.issueToken("bob"));
        bob.joinChatRoom(meetingId);

        // opened from the call screen's "share a whiteboard"
        WhiteActivity white = StandIns.open(WhiteActivity.class, null);
        // The notice to bob and the cached resource arrive independently, so the test waits for
        // both.
        StandIns.await(() -> !notices(bob).isEmpty() && !CacheManager.getInstance().getMeetingResource().isEmpty());
        MeetingNotifyMessage start = notices(bob).get(0);
        assertEquals(MeetingNotifyAction.MEETING_RESOURCE_START.getCode(), start.getAction());
        // The notice's extra is the ResourceBean as JSON: creator, resource type and a non-empty
        // whiteboard uuid.
        ResourceBean shared = new Gson().fromJson(start.getData().getExtra(), ResourceBean.class);
        assertEquals(me, shared.getCreatorId());
        assertEquals(ResourceType.RESOURCE_TYPE_WHITE_BROAD.getType(), shared.getResourceType());
        assertEquals(MeetingNotifyAction.WHITE_CREATE_HERE_WHITE.getCode(), shared.getResourceContent().getType());
        assertFalse(shared.getResourceContent().getHwUuid().isEmpty());
        // The cache holds exactly the JSON string that was sent to the room.
        assertEquals(start.getData().getExtra(), CacheManager.getInstance().getMeetingResource());
        assertEquals(View.VISIBLE, white.findViewById(R.id.white_bottom_view).getVisibility());

        // The pencil is selected at start, and choosing text deselects it, so only one tool is
        // selected at a time.
        assertTrue(white.findViewById(R.id.white_action_pencil).isSelected());
        click(white, R.id.white_action_text);
        assertTrue(white.findViewById(R.id.white_action_text).isSelected());
        assertFalse(white.findViewById(R.id.white_action_pencil).isSelected());
        click(white, R.id.white_action_clear);

        // With one page both arrows are off. Adding a page moves to page 2 of 2, enabling only
        // previous; previous then enables only next; next returns to page 2 of 2; deleting leaves
        // one page again.
        assertPaging(white, false, false);
        click(white, R.id.white_action_add);
        assertPaging(white, true, false);
        click(white, R.id.white_action_previous);
        assertPaging(white, false, true);
        click(white, R.id.white_action_next);
        assertPaging(white, true, false);
        click(white, R.id.white_action_delete);
        assertPaging(white, false, false);

        // Closing stops the share: bob's second notice is MEETING_RESOURCE_STOP and the cached
        // resource is emptied.
        click(white, R.id.white_action_close);
        StandIns.await(white::isFinishing);
        StandIns.await(() -> notices(bob).size() == 2);
        assertEquals(MeetingNotifyAction.MEETING_RESOURCE_STOP.getCode(), notices(bob).get(1).getAction());
        assertEquals("", CacheManager.getInstance().getMeetingResource());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void assertPaging(Activity white, boolean previous, boolean next) {
        assertEquals(previous, white.findViewById(R.id.white_action_previous).isEnabled());
        assertEquals(next, white.findViewById(R.id.white_action_next).isEnabled());
    }

    private static List<MeetingNotifyMessage> notices(Session session) {
        // Only MeetingNotifyMessage items from the session's messages; the test indexes them in
        // the order they were received.
        return StandIns.messages(session, MeetingNotifyMessage.class);
    }
}
