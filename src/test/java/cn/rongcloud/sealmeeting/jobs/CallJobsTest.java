/*
 * Drives CallMeetingActivity end to end. Each test calls host() or guest(), which log the app user
 * in, take him into a meeting through StandIns.enterCall and let Member users join over the server
 * and their own IM sessions. The test then clicks, types or double-taps on the call screen and
 * checks the views, CacheManager and what the other members' sessions saw. enter() fills call, me
 * and meetingId, which every helper below reads, so it must run first. The server lives for the
 * whole class, and no two tests share a phone number, so each test's users and meetings are new to
 * it.
 */
package cn.rongcloud.sealmeeting.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.base.MeetingRoomMemberManager;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerActivity;
import cn.rongcloud.sealmeeting.ui.activity.setting.SettingActivity;
import cn.rongcloud.sealmeeting.ui.activity.splash.SplashActivity;
import cn.rongcloud.sealmeeting.ui.activity.white.WhiteActivity;
import cn.rongcloud.sealmeeting.ui.fragment.MeetingListFragment;
import cn.rongcloud.sealmeetinglib.bean.message.MeetingNotifyMessage;
import cn.rongcloud.sealmeetinglib.bean.message.OperationMemberMessage;
import cn.rongcloud.sealmeetinglib.common.MeetingNotifyAction;

import com.google.gson.JsonObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RTCUser;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.im.ImCloud;

/**
 * The call screen, entered from StartMeetingActivity as the app enters it, with other members (phones
 * 132000000xx) in the meeting.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends StandIns.AppTest {
    /**
     * Set by enter() and read by every helper; AppTest closes the screen after each test.
     */
    private CallMeetingActivity call;
    /**
     * The app user's id from StandIns.login. It is compared with RTC user ids and sent as the kick
     * or host target.
     */
    private String me;
    /**
     * Read from CacheManager once the call screen is open. It names the chat room, the RTC room
     * and the server's control paths.
     */
    private String meetingId;

    @Before
    public void setUp() {
        // the user comes from the main screen, which clears what the last meeting left
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void videoGridIsPagedWithDotsAndGoesBackToTheMainScreen() {
        // U1 hosts and U2 to U10 join. Nine members at four a list page make pages of 4, 4 and 1,
        // so the pager holds page 0 plus three list pages: four items.
        host(1, 9);
        ViewPager2 pager = call.findViewById(R.id.call_vp2);
        // page 0 holds the host, the list pages four members each
        assertEquals(4, pager.getAdapter().getItemCount());
        // texts() skips hidden views, so only the one host mark shown on page 0 is listed.
        assertEquals(Arrays.asList("Host"), texts(screenPage(), R.id.meeting_list_idHost));
        List<List<String>> pages = listPages();
        assertEquals(3, pages.size());
        // Compared with containsAll, because listPages follows the fragment manager's order, not
        // the pager's.
        assertTrue(pages.containsAll(Arrays.asList(Arrays.asList("U2", "U3", "U4", "U5"), Arrays.asList("U6", "U7", "U8", "U9"),
                Arrays.asList("U10"))));
        assertEquals(View.VISIBLE, call.findViewById(R.id.meeting_radio_group).getVisibility());
        // One radio button per pager item: with four items the fourth is the last one shown, and
        // the fifth stays hidden.
        assertEquals(View.VISIBLE, call.findViewById(R.id.meeting_radio_button_four).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.meeting_radio_button_five).getVisibility());

        // one grid a page holds them all
        assertEquals(1, ((RecyclerView) listPage("U2").findViewById(R.id.meeting_list_video)).getAdapter().getItemCount());
        // video only on the page in view and its neighbours, portraits elsewhere
        StandIns.await(() -> videos(listPage("U2")) == 4);
        // With page 0 in view, U2's page (1) is a neighbour and shows video. U10's page (3) is two
        // away and shows only portraits.
        assertEquals(0, videos(listPage("U10")));

        // false jumps without a scroll animation; idle() then runs the page-change callbacks.
        pager.setCurrentItem(3, false);
        idle();
        assertTrue(((RadioButton) call.findViewById(R.id.meeting_radio_button_four)).isChecked());
        // Now page 3 is in view, so its single member gets video while page 1, two pages away,
        // loses it. The await allows for the video to arrive.
        StandIns.await(() -> videos(listPage("U10")) == 1);
        assertEquals(0, videos(listPage("U2")));
        View back = call.findViewById(R.id.meeting_replace_screen);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back button takes the pager to page 0, checks the first radio button and hides
        // itself there.
        click(R.id.meeting_replace_screen);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) call.findViewById(R.id.meeting_radio_button_one)).isChecked());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void micCameraFlipAndSpeakerReachTheOtherMember() throws JSONException {
        // U11 is the app user and U12 the other member. enter() joined with the devices off.
        StandIns.Member other = host(11, 1).get(0);
        // joined with camera and microphone off, so nothing is published yet
        assertFalse(mic().isSelected());
        // -1 from stateSeenBy: U12's view of the RTC room has no audio entry for the app user yet.
        assertEquals(-1, stateSeenBy(other, RCRTCMediaType.AUDIO));
        View myTile = tile(screenPage(), "U11");
        assertFalse(myTile.findViewById(R.id.meeting_list_mic).isSelected());
        // his video comes once the engine has subscribed to it
        StandIns.await(() -> videos(screenPage()) == 1);

        // The first microphone click publishes, and the await waits until CacheManager's
        // getMeetingPublishDefStatus turns true.
        mic().performClick();
        StandIns.await(() -> CacheManager.getInstance().getMeetingPublishDefStatus());
        assertTrue(mic().isSelected());
        assertTrue(myTile.findViewById(R.id.meeting_list_mic).isSelected());
        // U12 then sees an audio entry that is NORMAL and a video entry that is DISABLED.
        assertEquals(RCRTCResourceState.NORMAL.getValue(), stateSeenBy(other, RCRTCMediaType.AUDIO));
        assertEquals(RCRTCResourceState.DISABLED.getValue(), stateSeenBy(other, RCRTCMediaType.VIDEO));

        // the camera can only be flipped while it runs
        clickBottom(2);
        // Index 2 is the flip button (see clickBottom). With the camera off, no line starting with
        // Camera switch is logged.
        assertTrue(ShadowLog.getLogsForTag("SealMeeting").stream().noneMatch(log -> log.msg.startsWith("Camera switch")));
        // Index 0 turns the camera on. U12 then sees the app user's video as NORMAL, and the app
        // user's own tile gets a video beside U12's.
        clickBottom(0);
        assertTrue(call.findViewById(R.id.call_bottom_video_img).isSelected());
        assertEquals(RCRTCResourceState.NORMAL.getValue(), stateSeenBy(other, RCRTCMediaType.VIDEO));
        // his own camera now shows on his tile
        assertEquals(2, videos(screenPage()));
        // With the camera running, the flip goes through and logs its success line.
        clickBottom(2);
        assertTrue(ShadowLog.getLogsForTag("SealMeeting").stream().anyMatch(log -> log.msg.equals("Camera switch successfully")));

        // A second microphone click turns the microphone off. U12 still sees the audio entry, now
        // DISABLED.
        mic().performClick();
        idle();
        assertFalse(mic().isSelected());
        assertEquals(RCRTCResourceState.DISABLED.getValue(), stateSeenBy(other, RCRTCMediaType.AUDIO));

        // The speaker is on when the call starts. Index 1 turns it off and changes both the
        // button's selected state and its label.
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        clickBottom(1);
        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(call.findViewById(R.id.call_bottom_audio_img).isSelected());
        assertEquals(string(R.string.call_bottom_audio_close), ((TextView) call.findViewById(R.id.call_bottom_audio_tv)).getText().toString());
    }

    // with an empty line that is not sent
    @Test
    public void chatGoesBothWaysWithAnUnreadDotWhileClosed() {
        // U13 is the app user and U14 the other member, who sends his messages with his name
        // attached, as the app does.
        StandIns.Member other = host(13, 1).get(0);
        View unread = call.findViewById(R.id.call_bottom_message_un_read);
        say(other, "U14", "hello");
        StandIns.await(() -> unread.getVisibility() == View.VISIBLE);

        // Opening the panel clears the unread dot. Each chat row shows the sender's name followed
        // by a colon.
        click(R.id.call_bottom_people_lin);
        assertEquals(View.GONE, unread.getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_message_list).getVisibility());
        ListView chat = call.findViewById(R.id.call_list_chat);
        assertEquals(Arrays.asList("U14:"), texts(chat, R.id.item_chat_name));
        assertEquals(Arrays.asList("hello"), texts(chat, R.id.item_chat_content));
        ViewGroup input = call.findViewById(R.id.call_input_keyboard);
        // an empty line is not sent
        input.getChildAt(1).performClick();
        // Runs anything the empty send posted; the list still has one row.
        idle();
        assertEquals(1, chat.getAdapter().getCount());
        ((EditText) input.getChildAt(0)).setText("hi all");
        // A real line shows as the app user's row, U13:, and reaches U14's session once. U14's
        // received list holds no copy of his own messages.
        input.getChildAt(1).performClick();
        StandIns.await(() -> chat.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("U14:", "U13:"), texts(chat, R.id.item_chat_name));
        List<String> got = StandIns.messages(other.session, TextMessage.class).stream().map(TextMessage::getContent).collect(Collectors.toList());
        assertEquals(Arrays.asList("hi all"), got);

        // read while the panel is open, then unread again once it is closed
        say(other, "U14", "ok");
        // While the panel is open, a new message adds a row without lighting the dot.
        StandIns.await(() -> chat.getAdapter().getCount() == 3);
        assertEquals(View.GONE, unread.getVisibility());
        // Closing the panel hides it, and the next message lights the dot again.
        click(R.id.call_message_close);
        assertEquals(View.GONE, call.findViewById(R.id.call_message_list).getVisibility());
        say(other, "U14", "bye");
        StandIns.await(() -> unread.getVisibility() == View.VISIBLE);
    }

    @Test
    public void moreInvitesOpensSettingsWhiteboardAndMembers() {
        host(15, 1);
        // The share link cached for the meeting ends with its id, and the WeChat and copy options
        // below use it.
        String link = CacheManager.getInstance().getShareLink();
        assertTrue(link.endsWith(meetingId));
        more(R.id.more_alert_invite);
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_alert_weChat).performClick();
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does, and the
        // share text ends with the link.
        Intent wechat = shadowOf(call).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        more(R.id.more_alert_invite);
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_alert_email).performClick();
        Intent mail = shadowOf(call).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail text carries the meeting number shown in the top bar.
        String number = ((TextView) call.findViewById(R.id.call_top_title)).getText().toString();
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(number));
        more(R.id.more_alert_invite);
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_alert_copyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) call.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts exactly the link on the clipboard as the first item.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        more(R.id.more_alert_setting);
        Intent setting = shadowOf(call).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // getBoolean defaults to true here, so the check passes only when the bundle holds
        // isFromMain set to false.
        assertFalse(setting.getBundleExtra("bundle").getBoolean("isFromMain", true));
        // back from the settings, the call screen turned to landscape hides its status bar
        StandIns.destroy(StandIns.controller(StandIns.open(SettingActivity.class, setting)));
        // Auto-rotation is switched on in the system settings before the screen's orientation
        // listener, read from its field, is given 270 degrees.
        Settings.System.putInt(call.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        ((OrientationEventListener) ReflectionHelpers.getField(call, "orientationEventListener")).onOrientationChanged(270);
        // FLAG_FULLSCREEN is one bit of the window flags, so it is masked out rather than compared
        // whole.
        assertTrue((call.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        more(R.id.more_alert_share);
        assertEquals(WhiteActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        more(R.id.more_alert_member);
        assertEquals(MemberManagerActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        // The member screen's list comes from a sticky event holding both people in the meeting,
        // the app user and U16.
        assertEquals(2, EventBus.getDefault().getStickyEvent(Event.MemberListUserInfoEvent.class).getMeetingRoomUserInfoList().size());
    }

    @Test
    public void hostStopsWhatAMemberShares() {
        StandIns.Member other = host(17, 1).get(0);
        // U18, not the host, shares a whiteboard through the server.
        shareWhiteboard(other);
        // getMeetingResource is empty while nothing is shared and holds the resource once the
        // server's notice arrives.
        StandIns.await(() -> !CacheManager.getInstance().getMeetingResource().isEmpty());
        more(R.id.more_alert_share);
        // As host, the app user is asked whether to stop the share rather than being refused.
        assertEquals(string(R.string.white_have_resource_is_stop),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        StandIns.confirm();
        // Confirming sends U18's session a resource-stop notice. After it, the cached resource is
        // empty and page 0 shows both members again, U17 first.
        StandIns.received(other.session, MeetingNotifyMessage.class, n -> n.getAction() == MeetingNotifyAction.MEETING_RESOURCE_STOP.getCode());
        StandIns.await(() -> CacheManager.getInstance().getMeetingResource().isEmpty());
        assertEquals(View.GONE, screenPage().findViewById(R.id.meeting_screen_white).getVisibility());
        assertEquals(Arrays.asList("U17", "U18"), texts(screenPage(), R.id.meeting_list_name));
    }

    @Test
    public void othersCannotShareAWhiteboardOverAResourceOrTheSpeaker() {
        // U41 hosts, and the app user, U40, only joins.
        StandIns.Member host = guest(40);
        shareWhiteboard(host);
        StandIns.await(() -> !CacheManager.getInstance().getMeetingResource().isEmpty());
        more(R.id.more_alert_share);
        // A plain member is told by a toast that a resource is shown, and no screen is started.
        assertEquals(string(R.string.white_have_resource), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(call).getNextStartedActivity());

        JsonObject stop = new JsonObject();
        // The stop request carries the resource exactly as the app cached it, under extra.
        stop.addProperty("extra", CacheManager.getInstance().getMeetingResource());
        host.call("meeting/" + meetingId + "/control/resource/stop", stop.toString());
        // U41 then makes himself the speaker, and the await needs both changes to have reached the
        // app.
        host.call("meeting/" + meetingId + "/control/speaker", "{\"targetId\":\"" + host.userId + "\"}");
        StandIns.await(() -> CacheManager.getInstance().getMeetingResource().isEmpty() && !CacheManager.getInstance().getMeetingSpeakerId().isEmpty());
        more(R.id.more_alert_share);
        // With a speaker set and no resource, the toast gives the speaker as the reason.
        assertEquals(string(R.string.white_have_speaker), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(call).getNextStartedActivity());
    }

    @Test
    public void memberLeavesWhileTheMeetingGoesOn() {
        // U20 hosts, and the app user, U19, is a member.
        StandIns.Member host = guest(19);
        // A single ACTION_DOWN of the back key is dispatched, and the screen quits on it.
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(string(R.string.call_quit_room), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        // Waits for the app's log of a completed exit, so the room check below sees the final
        // state.
        awaitLeft();
        assertFalse(inRoom(host));
        // A member leaving sends U20 no meeting notice.
        assertTrue(StandIns.messages(host.session, MeetingNotifyMessage.class).isEmpty());
    }

    @Test
    public void doubleTapsOnTwoPagesSendEachReplacedMemberToTheTappedPage() {
        // U47 hosts and U48 to U52 join, giving list pages [U48..U51] and [U52] with U47 on page
        // 0.
        host(47, 5);
        ViewPager2 pager = call.findViewById(R.id.call_vp2);
        assertEquals(Arrays.asList(Arrays.asList("U48", "U49", "U50", "U51"), Arrays.asList("U52")), listPages());
        pager.setCurrentItem(1, false);
        idle();
        // Double-tapping U49 on page 1 swaps him with whoever is on page 0: U49 goes to page 0 and
        // U47 takes his slot.
        doubleTap(tile(listPage("U49"), "U49"));
        // Advances the looper clock by 600 ms, so tasks that the double tap posted for later run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList(Arrays.asList("U48", "U47", "U50", "U51"), Arrays.asList("U52")), listPages());
        pager.setCurrentItem(2, false);
        idle();
        // The second double tap, on page 2, puts U52 on page 0 and moves U49, who held page 0,
        // into U52's slot.
        doubleTap(tile(listPage("U52"), "U52"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("U52"), texts(screenPage(), R.id.meeting_list_name));
        assertEquals(Arrays.asList(Arrays.asList("U48", "U47", "U50", "U51"), Arrays.asList("U49")), listPages());
    }

    @Test
    public void hostEndsTheMeetingForAll() {
        // U22 hosts and U23 stays. The top bar's third child opens the leave dialog.
        StandIns.Member other = host(22, 1).get(0);
        ((ViewGroup) call.findViewById(R.id.call_top_view)).getChildAt(2).performClick();
        idle();
        // Ending the meeting for all finishes the screen, sends U23 a meeting-end notice and shows
        // the end toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.host_end).performClick();
        assertTrue(call.isFinishing());
        StandIns.received(other.session, MeetingNotifyMessage.class, n -> n.getAction() == MeetingNotifyAction.MEETING_END.getCode());
        StandIns.await(() -> string(R.string.call_room_end).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hostLeavesWithoutEndingIt() {
        // U42 hosts, and U43 joins before U44, so get(0) is the first member to join.
        StandIns.Member other = host(42, 2).get(0);
        ((ViewGroup) call.findViewById(R.id.call_top_view)).getChildAt(2).performClick();
        idle();
        // Leaving without ending the meeting: no meeting notice reaches U43.
        ShadowDialog.getLatestDialog().findViewById(R.id.host_leave).performClick();
        assertTrue(call.isFinishing());
        awaitLeft();
        assertFalse(inRoom(other));
        assertTrue(StandIns.messages(other.session, MeetingNotifyMessage.class).isEmpty());
        // the member who joined first becomes the host
        StandIns.received(other.session, OperationMemberMessage.class, operation -> operation.getTargetId().equals(other.userId)
                && operation.getAction() == OperationMemberMessage.OperationType.TRANSFER_HOST.getCode());
        // Member.call asserts the success code, so the lock going through shows that the server
        // treats U43 as host.
        other.call("meeting/" + meetingId + "/control/lock", "{\"lockStatus\":1}");
    }

    @Test
    public void doubleTapMovesATileToPageZeroUntilAWhiteboardIsShared() {
        // U26 hosts, and U27 to U29 fill list page 1.
        List<StandIns.Member> others = host(26, 3);
        ViewPager2 pager = call.findViewById(R.id.call_vp2);
        assertEquals(Arrays.asList("U27", "U28", "U29"), listPages().get(0));
        pager.setCurrentItem(1, false);
        idle();
        // From page 1, a double tap moves U28 onto page 0, shows the yes toast and takes the pager
        // there.
        doubleTap(tile(listPage("U28"), "U28"));
        assertEquals(string(R.string.call_show_screen_yes), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("U28"), texts(screenPage(), R.id.meeting_list_name));

        pager.setCurrentItem(1, false);
        // Back on page 1, U27 shares a whiteboard. Page 0 then shows it, hides its member grid and
        // takes the pager back.
        shareWhiteboard(others.get(0));
        View white = screenPage().findViewById(R.id.meeting_screen_white);
        StandIns.await(() -> white.getVisibility() == View.VISIBLE);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, screenPage().findViewById(R.id.meeting_screen_recycycler).getVisibility());
        // With the whiteboard on page 0, a double tap is refused with the no toast.
        doubleTap(tile(listPage("U29"), "U29"));
        assertEquals(string(R.string.call_show_screen_no), ShadowToast.getTextOfLatestToast());

        JsonObject stop = new JsonObject();
        stop.addProperty("extra", CacheManager.getInstance().getMeetingResource());
        // Stopping the share at the server brings the grid on page 0 back.
        others.get(0).call("meeting/" + meetingId + "/control/resource/stop", stop.toString());
        StandIns.await(() -> white.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screenPage().findViewById(R.id.meeting_screen_recycycler).getVisibility());
    }

    @Test
    public void sharedScreenShowsOnPageZero() {
        StandIns.Member other = host(30, 1).get(0);
        // U31 signals a third stream tagged ScreenShare beside his microphone and camera, then
        // starts a resource naming him as creator, with an empty content object.
        StandIns.publish(other.session, meetingId, true, true, "ScreenShare");
        JsonObject resource = new JsonObject();
        resource.addProperty("creatorId", other.userId);
        resource.addProperty("resourceType", 2);
        resource.add("resourceContent", new JsonObject());
        JsonObject start = new JsonObject();
        start.addProperty("extra", resource.toString());
        other.call("meeting/" + meetingId + "/control/resource/start", start.toString());

        // The caption formats call_meeting_video_screen_content with the sharer's name.
        String caption = string(R.string.call_meeting_video_screen_content, "U31");
        // the screen takes page 0, and both members go to page 1
        StandIns.await(() -> texts(screenPage(), R.id.meeting_list_name).equals(Arrays.asList(caption))
                && listPages().equals(Arrays.asList(Arrays.asList("U30", "U31"))));
        // the stand-in renderer names the stream it shows
        assertTrue(views(screenPage()).stream().anyMatch(view -> view instanceof RCRTCVideoView
                && ((TextView) view).getText().toString().equals(other.userId + "\nScreenShare")));
    }

    @Test
    public void topBarShowsNumberTimeNetworkDebugAndWhoSpeaks() {
        // U32 hosts his personal meeting, and the top bar shows its number.
        StandIns.Member other = host(32, 1).get(0);
        assertEquals(CacheManager.getInstance().getUserPersonalMeetingNumber(),
                ((TextView) call.findViewById(R.id.call_top_title)).getText().toString());
        // Microphone off, so no voice is reported during the first seconds.
        StandIns.publish(other.session, meetingId, false, true);
        // Three seconds of looper time tick the call timer to 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", ((TextView) call.findViewById(R.id.call_top_time)).getText().toString());
        View speaking = call.findViewById(R.id.call_speak_lin);
        assertEquals(View.GONE, speaking.getVisibility());
        // the engine reports every second: he is named once a report carries his voice
        StandIns.publish(other.session, meetingId, true, true);
        // Each round advances the looper by one second, so one report comes per round; await's 500
        // rounds bound the wait.
        StandIns.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return speaking.getVisibility() == View.VISIBLE;
        });
        // The speaking bar names U33 by the name he set.
        assertEquals("U33", ((TextView) call.findViewById(R.id.call_speak_tv)).getText().toString());
        // with the stand-in connection's round trip of 0 ms the network icon shows good
        assertEquals(R.mipmap.call_title_netstate,
                shadowOf(((ImageView) call.findViewById(R.id.call_top_net_state)).getDrawable()).getCreatedFromResId());

        View debug = call.findViewById(R.id.debug_layout);
        assertEquals(View.GONE, debug.getVisibility());
        // Tapping the network icon opens the debug panel, and a second tap closes it.
        click(R.id.call_top_net_state);
        assertEquals(View.VISIBLE, debug.getVisibility());
        // the other member's microphone and camera come in, nothing goes out: a report shows both once both are subscribed
        ListView streams = call.findViewById(R.id.debug_info_list);
        // The stream rows come from the once-a-second reports, so each round advances one second
        // until both of U33's streams are listed.
        StandIns.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return streams.getAdapter().getCount() == 2;
        });
        // The app user publishes nothing, so the send bitrate is 0 while the receive bitrate is
        // not.
        assertEquals("0", ((TextView) call.findViewById(R.id.debug_info_bitrate_send)).getText().toString());
        assertFalse(((TextView) call.findViewById(R.id.debug_info_bitrate_rcv)).getText().toString().equals("0"));
        // Each stream row begins with the member's name.
        assertTrue(texts(streams, android.R.id.text1).get(0).startsWith("U33"));
        click(R.id.call_top_net_state);
        assertEquals(View.GONE, debug.getVisibility());
    }

    @Test
    public void newHostStopsTheRecordingAfterFiveMinutes() {
        // U35 hosts and the app user, U34, joins. U35 then starts recording and hands the host
        // role to the app user.
        StandIns.Member host = guest(34);
        // the host mark comes with the members' info
        StandIns.await(() -> hostTiles().equals(Arrays.asList("U35")));
        // his microphone is off: nobody speaks in these minutes
        StandIns.publish(host.session, meetingId, false, true);
        host.call("meeting/" + meetingId + "/record/start", "{}");
        // The toast tells the app user that he has become host.
        host.call("meeting/" + meetingId + "/control/host", "{\"targetId\":\"" + me + "\"}");
        StandIns.await(() -> string(R.string.self_transfer_host).equals(ShadowToast.getTextOfLatestToast()));
        // the host mark moves to his own tile
        StandIns.await(() -> hostTiles().equals(Arrays.asList("U34")) && CacheManager.getInstance().getMeetingRecordStatus());

        // what is left of the five minutes since the recording began
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        // After 290 s of looper time the recording is still on. Ten more seconds make 300 s, five
        // minutes, and the app ends the recording with a toast.
        assertTrue(CacheManager.getInstance().getMeetingRecordStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandIns.await(() -> string(R.string.dialog_record_auto_end).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CacheManager.getInstance().getMeetingRecordStatus());
    }

    @Test
    public void kickedOutLeavesTheMeeting() {
        // U37 hosts and kicks the app user, U36, through the server.
        StandIns.Member host = guest(36);
        host.call("meeting/" + meetingId + "/control/kick", "{\"targetId\":\"" + me + "\"}");
        StandIns.await(() -> call.isFinishing());
        // The kick toast shows and the exit completes, after which U37 no longer sees the app user
        // in the RTC room.
        assertEquals(string(R.string.self_tick_room), ShadowToast.getTextOfLatestToast());
        awaitLeft();
        assertFalse(inRoom(host));
    }

    @Test
    public void loggedInElsewhereLeavesAndLogsOut() {
        host(38, 1);
        // A second IM connection with a token issued for the app user's id takes his session over,
        // and the app treats it as a login elsewhere.
        ImCloud.connect(ImCloud.issueToken(me));
        StandIns.await(() -> string(R.string.off_line).equals(ShadowToast.getTextOfLatestToast()));
        awaitLeft();
        // Three seconds of looper time pass before the screen finishes, starts SplashActivity and
        // leaves the login cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIns.await(() -> call.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CacheManager.getInstance().getIsLogin());
    }

    /** The app user (phone nn) logs in and joins the meeting of that number, camera and microphone off; the call screen. */
    private void enter(int nn, String number) {
        // Logs in as phone(nn) with the name U + nn, so every user's name shows his number.
        me = StandIns.login(phone(nn), "U" + nn);
        // Joins with camera and microphone off; a null number means the personal meeting.
        call = StandIns.enterCall(number, false);
        // Read once the call screen is open.
        meetingId = CacheManager.getInstance().getMeetingId();
    }

    /** The app user hosts his personal meeting, and others (phones nn+1...) join it one by one. */
    private List<StandIns.Member> host(int nn, int others) {
        enter(nn, null);
        // The top bar shows the meeting number, here the personal meeting's, because enter() was
        // given null.
        String number = ((TextView) call.findViewById(R.id.call_top_title)).getText().toString();
        List<StandIns.Member> members = new ArrayList<>();
        // Members take phones nn + 1 to nn + others in turn; for example, host(47, 5) gives U48 to
        // U52.
        for (int i = 1; i <= others; i++) {
            members.add(join(nn + i, number));
        }
        return members;
    }

    /** Another user joins with camera and microphone on; the call screen has his name before anyone else comes. */
    private StandIns.Member join(int nn, String number) {
        // A new Member logs in, names himself U + nn and connects his IM session, then joins with
        // an empty password.
        StandIns.Member member = new StandIns.Member(phone(nn), "U" + nn);
        member.join(number, "");
        // Waits until the app's member list holds him under his name, so the joins stay in order
        // and the tiles show names.
        StandIns.await(() -> MeetingRoomMemberManager.getInstance().getUserInfoList().stream()
                .anyMatch(user -> user.getUserId().equals(member.userId) && ("U" + nn).equals(user.getName())));
        return member;
    }

    /** A member hosts a meeting of his own, which the app user then joins from StartMeetingActivity. */
    private StandIns.Member guest(int nn) {
        // The host takes phone nn + 1 and the app user nn; for example, guest(34) makes U35 host
        // and U34 the app user.
        StandIns.Member host = new StandIns.Member(phone(nn + 1), "U" + (nn + 1));
        long now = System.currentTimeMillis();
        // A meeting from now until one hour later (3600_000 ms), with an empty password. Its
        // number comes back in the answer.
        String number = host.schedule("Review", now, now + 3600_000, "").get("number").getAsString();
        // The host joins first, so he is already in the meeting when the app user enters.
        host.join(number, "");
        enter(nn, number);
        return host;
    }

    private static String phone(int nn) {
        // %02d pads to two digits: 5 gives 13200000005 and 47 gives 13200000047.
        return String.format("132000000%02d", nn);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        call.findViewById(id).performClick();
        // Runs what the click posted before returning.
        idle();
    }

    /** The bottom bar's buttons, by their place: camera, speaker, flip, chat, more. */
    private void clickBottom(int index) {
        ((ViewGroup) call.findViewById(R.id.call_bottom_view)).getChildAt(index).performClick();
        idle();
    }

    private View mic() {
        // The microphone toggle is the first child of call_micRadio.
        return ((ViewGroup) call.findViewById(R.id.call_micRadio)).getChildAt(0);
    }

    private void more(int item) {
        // Opens the more dialog by the button's text, then picks the item from the dialog now
        // showing.
        StandIns.tap(call, R.string.call_bottom_more);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        idle();
    }

    /** The texts of the shown views of that id under the view, in layout order. */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        // A hidden view ends the search for its whole subtree, so texts on hidden pages or panels
        // are not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // A view with that id is read as a TextView, so a match of another type would fail the
        // cast.
        if (view.getId() == id) {
            found.add(((TextView) view).getText().toString());
        }
        // Children are searched in child order, depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    /** The member names on each list page (pages 1...). */
    private List<List<String>> listPages() {
        // Every MeetingListFragment the manager holds, in the manager's order, mapped to each
        // page's visible names.
        return call.getSupportFragmentManager().getFragments().stream().filter(MeetingListFragment.class::isInstance)
                .map(page -> texts(page.getView(), R.id.meeting_list_name)).collect(Collectors.toList());
    }

    private View screenPage() {
        // Page 0 is the one fragment that is not a MeetingListFragment; with none, the test fails.
        for (Fragment page : call.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof MeetingListFragment)) {
                return page.getView();
            }
        }
        throw new AssertionError("no screen page");
    }

    /** The state of the app user's stream of that type, as another member's client is told it (-1: not published). */
    private int stateSeenBy(StandIns.Member member, RCRTCMediaType type) throws JSONException {
        // Each call reads the room's users as the member's session sees them.
        for (RTCUser user : member.session.joinRTCRoom(meetingId)) {
            // A user without uris data counts as publishing nothing.
            JSONArray uris = new JSONArray(user.getData().containsKey("uris") ? user.getData().get("uris") : "[]");
            // Only the app user's entries are searched, and the first with the media type gives
            // its state. For example, after the microphone alone is turned on, AUDIO finds
            // mediaType 0 and returns NORMAL's value.
            for (int i = 0; user.getUserId().equals(me) && i < uris.length(); i++) {
                JSONObject resource = uris.getJSONObject(i);
                if (resource.getInt("mediaType") == type.getValue()) {
                    return resource.getInt("state");
                }
            }
        }
        // -1: no entry of that type, or the app user is not in the room.
        return -1;
    }

    /** The app logs that the server took his leaving: nothing of it is left under way. */
    private static void awaitLeft() {
        StandIns.await(() -> ShadowLog.getLogsForTag("SealMeeting").stream().anyMatch(log -> log.msg.equals("Exit the meeting successfully")));
    }

    private boolean inRoom(StandIns.Member member) {
        // True while the member's session lists the app user among the RTC room's users.
        return member.session.joinRTCRoom(meetingId).stream().anyMatch(user -> user.getUserId().equals(me));
    }

    private String string(int id, Object... args) {
        // Formats the string resource with args, as getString does.
        return call.getString(id, args);
    }

    private static long videos(View page) {
        // isShown needs the view and all its ancestors to be visible and attached, so videos on
        // pages out of view or in hidden grids are not counted.
        return views(page).stream().filter(view -> view instanceof RCRTCVideoView && view.isShown()).count();
    }

    /** A member says something in the meeting's chat, his name with it, as the app sends it. */
    private void say(StandIns.Member member, String name, String text) {
        TextMessage message = new TextMessage(text);
        message.setUserInfo(new UserInfo(member.userId, name, Uri.parse("")));
        // Sent to the chat room whose id is the meeting id.
        member.session.sendMessage(Message.obtain(meetingId, Conversation.ConversationType.CHATROOM, message));
    }

    private void shareWhiteboard(StandIns.Member member) {
        // The server creates the board and answers with hwUuid and hwRoomToken, which go into the
        // resource content unchanged.
        JsonObject board = member.call("meeting/" + meetingId + "/whiteboard", "{}").getAsJsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("type", MeetingNotifyAction.WHITE_CREATE_HERE_WHITE.getCode());
        content.add("hwUuid", board.get("hwUuid"));
        content.add("hwRoomToken", board.get("hwRoomToken"));
        content.addProperty("rcUrl", "");
        JsonObject resource = new JsonObject();
        resource.addProperty("creatorId", member.userId);
        resource.addProperty("resourceType", 1);
        resource.add("resourceContent", content);
        JsonObject start = new JsonObject();
        // The resource goes as a JSON string under extra, nested inside the request body, as in
        // sharedScreenShowsOnPageZero.
        start.addProperty("extra", resource.toString());
        member.call("meeting/" + meetingId + "/control/resource/start", start.toString());
    }

    /** The tile showing that name, as the user touches it. */
    private static View tile(View page, String name) {
        // The first name view with exactly that text, searched in layout order with hidden views
        // included.
        for (View view : views(page)) {
            if (view.getId() == R.id.meeting_list_name && ((TextView) view).getText().toString().equals(name)) {
                View tile = view;
                // Climbs to the tile's root, meeting_list_rel, which is the view that gets the
                // touches.
                while (tile.getId() != R.id.meeting_list_rel) {
                    tile = (View) tile.getParent();
                }
                return tile;
            }
        }
        throw new AssertionError("no tile of " + name);
    }

    private static List<View> views(View view) {
        // Lists the view and everything under it, depth first, whatever their visibility.
        List<View> all = new ArrayList<>(List.of(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each held for 50 ms, at (10, 10) in the view's coordinates, timed
        // from the current uptime.
        for (long down : new long[]{t, t + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // idle() runs the taps' handlers now; anything posted with a delay needs idleFor.
        idle();
    }

    private View listPage(String name) {
        for (Fragment page : call.getSupportFragmentManager().getFragments()) {
            // The first list page whose shown names contain that name; if there is none, the test
            // fails.
            if (page instanceof MeetingListFragment && texts(page.getView(), R.id.meeting_list_name).contains(name)) {
                return page.getView();
            }
        }
        throw new AssertionError("no page with " + name);
    }

    /** The names on the tiles of page 0 that carry the host mark. */
    private List<String> hostTiles() {
        // A tile counts when a visible host mark lies inside it, and its names follow in page
        // order.
        return views(screenPage()).stream().filter(view -> view.getId() == R.id.meeting_list_rel
                && !texts(view, R.id.meeting_list_idHost).isEmpty()).flatMap(tile -> texts(tile, R.id.meeting_list_name).stream())
                .collect(Collectors.toList());
    }
}
