/*
 * Drives the host's member list and the guest's reply to the host's device requests. Each test
 * calls enterCall first, which logs the app user in, enters a call, and saves the call activity
 * and meeting id in fields the helpers rely on. Other members join through their own sessions.
 * openMembers then opens the list from the call's menu, and rows, pop-up menus and confirm dialogs
 * are tapped. Results are checked through the names read back with names and row, through toasts,
 * and through the messages the other members' sessions received.
 */
package cn.rongcloud.sealmeeting.jobs;

import static cn.rongcloud.sealmeeting.StandIns.await;
import static cn.rongcloud.sealmeeting.StandIns.confirm;
import static cn.rongcloud.sealmeeting.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeeting.base.MeetingRoomMemberManager;
import cn.rongcloud.sealmeeting.bean.message.MeetingMemberMessage;
import cn.rongcloud.sealmeeting.net.model.MeetingModel;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingActivity;
import cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerActivity;
import cn.rongcloud.sealmeetinglib.bean.message.DeviceControlMessage;
import cn.rongcloud.sealmeetinglib.bean.message.OperationMemberMessage;
import cn.rongcloud.sealmeetinglib.common.DeviceType;
import cn.rongcloud.sealmeetinglib.common.OperationType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.MeetingServer;

/** The member list opened from the call screen, the host's controls, and the answer to the host's request. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest extends StandIns.AppTest {
    /**
     * Set by enterCall; openMembers reads it, so each test must call enterCall first.
     */
    private CallMeetingActivity call;
    /**
     * Also set by enterCall, from the cache, and used in server paths and message checks.
     */
    private String meetingId;

    @Test
    public void listCountRecordLockAndMuteAll() {
        // Devices on: the host enters his personal meeting with microphone and camera open.
        String number = enterCall("13300000001", "Host", null, true);
        StandIns.Member ann = new StandIns.Member("13300000002", "Ann");
        ann.join(number, "");
        // Waits until both members are known by name before the list is opened.
        MemberManagerActivity screen = openMembers(2);
        // The title formats the member count, here "2".
        assertEquals(screen.getString(R.string.manager_title, "2"), text(screen, R.id.title_bar_center));
        assertEquals(List.of("Host", "Ann"), names(screen));

        // recording at the server: started, then stopped with its file listed in the meeting's info
        click(screen, R.id.member_record);
        // Recording starts only after the confirm dialog is accepted.
        confirm();
        await(() -> text(screen, R.id.member_record).equals(screen.getString(R.string.manager_video_meeting_stop)));
        assertEquals(screen.getString(R.string.manager_record_start_success), ShadowToast.getTextOfLatestToast());
        // While recording, the meeting info reports a record status of 1.
        assertEquals(1, await(new MeetingModel().meetingInfo(meetingId)).getData().getRecordStatus());
        click(screen, R.id.member_record);
        confirm();
        await(() -> text(screen, R.id.member_record).equals(screen.getString(R.string.manager_video_meeting)));
        // After the stop, the meeting info lists exactly one recorded file.
        assertEquals(1, await(new MeetingModel().meetingInfo(meetingId)).getData().getRecordFileUrls().size());

        // locked: nobody else gets in
        click(screen, R.id.member_lock_meeting);
        confirm();
        await(() -> text(screen, R.id.member_lock_meeting).equals(screen.getString(R.string.setting_tv_meeting_unlock_host)));
        assertEquals(screen.getString(R.string.lock_meeting_success), ShadowToast.getTextOfLatestToast());
        StandIns.Member bob = new StandIns.Member("13300000003", "Bob");
        // A locked meeting refuses Bob's join, and the error message contains the locked code.
        AssertionError refused = assertThrows(AssertionError.class, () -> bob.join(number, ""));
        assertTrue(refused.getMessage().contains(String.valueOf(MeetingServer.MEETING_LOCKED)));

        // mute all: every member is asked to close the microphone
        click(screen, R.id.member_all_be_quite);
        confirm();
        await(() -> screen.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        // Ann's session is expected to receive a close-microphone message whose target list is
        // empty.
        DeviceControlMessage mute = StandIns.received(ann.session, DeviceControlMessage.class, message -> true);
        assertEquals(List.of(), mute.getTargetIds());
        assertEquals(DeviceType.TYPE_MIC.getType(), mute.getDeviceType());
        assertEquals(OperationType.OPERATION_CLOSE.getOperation(), mute.getOperation());
    }

    @Test
    public void pinAndDeviceControlOfAMember() {
        String number = enterCall("13300000011", "Host", null, true);
        StandIns.Member ann = new StandIns.Member("13300000012", "Ann");
        ann.join(number, "");
        StandIns.Member bob = new StandIns.Member("13300000013", "Bob");
        bob.join(number, "");
        MemberManagerActivity screen = openMembers(3);
        assertEquals(List.of("Host", "Ann", "Bob"), names(screen));

        // pinned, Bob comes before Ann; then unpinned
        click(row(screen, "Bob"), R.id.item_member_top);
        confirm();
        assertEquals(List.of("Host", "Bob", "Ann"), names(screen));
        // A pinned row's pin icon is fully opaque, an unpinned one is 0.3.
        assertEquals(1f, row(screen, "Bob").findViewById(R.id.item_member_top).getAlpha(), 0f);
        // Unpinning needs no confirmation: one click restores the 0.3 alpha.
        click(row(screen, "Bob"), R.id.item_member_top);
        assertEquals(0.3f, row(screen, "Bob").findViewById(R.id.item_member_top).getAlpha(), 0f);

        // muted, Ann's client turns her microphone off; asked to unmute, she receives the request and accepts
        click(row(screen, "Ann"), R.id.item_member_audio);
        confirm();
        // The toast is the member's name followed directly by the closed-mic text.
        await(() -> ("Ann" + screen.getString(R.string.by_close_mic)).equals(ShadowToast.getTextOfLatestToast()));
        awaitRequest(ann, DeviceType.TYPE_MIC, OperationType.OPERATION_CLOSE);
        // Ann's session publishes again with her new device state, and the row's audio icon
        // follows it.
        StandIns.publish(ann.session, meetingId, false, true);
        await(() -> !row(screen, "Ann").findViewById(R.id.item_member_audio).isSelected());
        click(row(screen, "Ann"), R.id.item_member_audio);
        confirm();
        // An open request waits for the member's answer, and the progress bar shows meanwhile.
        await(() -> screen.findViewById(R.id.member_progressBar).getVisibility() == View.VISIBLE);
        awaitRequest(ann, DeviceType.TYPE_MIC, OperationType.OPERATION_OPEN);
        // Ann accepts through the server, which hides the bar and shows the agreed toast.
        ann.call("meeting/" + meetingId + "/control/device/answer", "{\"accept\":true}");
        await(() -> screen.findViewById(R.id.member_progressBar).getVisibility() == View.GONE);
        assertEquals(screen.getString(R.string.operation_agree), ShadowToast.getTextOfLatestToast());

        // Bob's camera: turned off, then asked to turn on; he does not answer, back is ignored while the screen waits, 15 s at most
        click(row(screen, "Bob"), R.id.item_member_video);
        confirm();
        // The camera works like the microphone, with its own closed-camera toast.
        await(() -> ("Bob" + screen.getString(R.string.by_close_camera)).equals(ShadowToast.getTextOfLatestToast()));
        awaitRequest(bob, DeviceType.TYPE_CAMERA, OperationType.OPERATION_CLOSE);
        StandIns.publish(bob.session, meetingId, true, false);
        await(() -> !row(screen, "Bob").findViewById(R.id.item_member_video).isSelected());
        click(row(screen, "Bob"), R.id.item_member_video);
        confirm();
        await(() -> screen.findViewById(R.id.member_progressBar).getVisibility() == View.VISIBLE);
        awaitRequest(bob, DeviceType.TYPE_CAMERA, OperationType.OPERATION_OPEN);
        // The back button is pressed while the screen waits, and the screen does not finish.
        click(screen, R.id.title_bar_left);
        assertFalse(screen.isFinishing());
        // Advancing the main looper by 15 seconds lets the wait expire without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.GONE, screen.findViewById(R.id.member_progressBar).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void atMostNineArePinned() {
        String number = enterCall("13300000021", "Host", null, false);
        for (int i = 0; i < 10; i++) {
            // Phone numbers run from 13300000022 to 13300000031, and the names from M0 to M9.
            new StandIns.Member("133000000" + (22 + i), "M" + i).join(number, "");
        }
        MemberManagerActivity screen = openMembers(11);
        for (int i = 0; i < 9; i++) {
            // Each of the first nine pins is confirmed.
            click(row(screen, "M" + i), R.id.item_member_top);
            confirm();
        }
        // The tenth pin is refused with the limit dialog instead.
        click(row(screen, "M9"), R.id.item_member_top);
        assertEquals(screen.getString(R.string.dialog_top_limit_number),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        // M9 stays unpinned after the limit dialog is closed.
        assertEquals(0.3f, row(screen, "M9").findViewById(R.id.item_member_top).getAlpha(), 0f);
        // Index 9 is the last of the nine pinned rows, right after the host, so M9 stays below all
        // of them.
        assertEquals("M8", names(screen).get(9));
    }

    @Test
    public void speakerRenameKickAndHostTransfer() {
        String number = enterCall("13300000041", "Host", null, false);
        StandIns.Member ann = new StandIns.Member("13300000042", "Ann");
        ann.join(number, "");
        StandIns.Member bob = new StandIns.Member("13300000043", "Bob");
        bob.join(number, "");
        MemberManagerActivity screen = openMembers(3);

        // Bob is made speaker, then no longer: Ann hears of both and the badge follows
        choose(screen, "Bob", R.id.pop_item_transfer_speaker);
        confirm();
        // Ann's session is told that Bob was made speaker.
        awaitOperation(ann, OperationMemberMessage.OperationType.TRANSFER_SET_SPEAKER, bob);
        await(() -> row(screen, "Bob").findViewById(R.id.item_member_speaker).getVisibility() == View.VISIBLE);
        // The speaker moves up right after the host.
        assertEquals(List.of("Host", "Bob", "Ann"), names(screen));
        choose(screen, "Bob", R.id.pop_item_cancel_speaker);
        confirm();
        awaitOperation(ann, OperationMemberMessage.OperationType.TRANSFER_UNSET_SPEAKER, bob);
        // When the speaker role is removed, Bob's badge is hidden again.
        await(() -> row(screen, "Bob").findViewById(R.id.item_member_speaker).getVisibility() == View.GONE);

        // renamed in this meeting; an empty name is refused first
        choose(screen, "Host", R.id.pop_item_update_name);
        Dialog rename = ShadowDialog.getLatestDialog();
        // Confirming with an empty name only shows a toast; the dialog stays for another try.
        rename.findViewById(R.id.alert_update_name_confirm).performClick();
        assertEquals(screen.getString(R.string.dialog_update_name_null), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.alert_update_name_input)).setText("Chair");
        rename.findViewById(R.id.alert_update_name_confirm).performClick();
        // The list shows the new name once the rename has gone through.
        await(() -> names(screen).contains("Chair"));
        assertEquals(screen.getString(R.string.dialog_update_name_success), ShadowToast.getTextOfLatestToast());
        // Ann receives the rename, with the app user as target and "Chair" as the new name.
        MeetingMemberMessage renamed = StandIns.received(ann.session, MeetingMemberMessage.class, message -> true);
        assertEquals(CacheManager.getInstance().getUserId(), renamed.getTargetId());
        assertEquals("Chair", renamed.getTargetName());

        // Bob is removed: he hears of it, his client leaves, and the list drops him
        choose(screen, "Bob", R.id.pop_item_remove_meeting);
        confirm();
        // Bob's own session is told he was removed.
        awaitOperation(bob, OperationMemberMessage.OperationType.KICKED, bob);
        // Bob's session leaves the room, and only then does the list drop him.
        bob.session.exitRTCRoom(meetingId);
        await(() -> names(screen).equals(List.of("Chair", "Ann")));

        // Ann becomes host: she comes first with the badge, and the host's buttons go
        choose(screen, "Ann", R.id.pop_item_transfer_host);
        confirm();
        // Ann is told she became host.
        awaitOperation(ann, OperationMemberMessage.OperationType.TRANSFER_HOST, ann);
        // The new host is listed first.
        await(() -> names(screen).equals(List.of("Ann", "Chair")));
        assertEquals(View.VISIBLE, row(screen, "Ann").findViewById(R.id.item_member_host).getVisibility());
        // The app user is no longer host, so the host's button bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.manager_button_lin).getVisibility());
    }

    @Test
    public void requestOfTheHostIsAcceptedOrRefused() {
        StandIns.Member ann = new StandIns.Member("13300000051", "Ann");
        // Ann creates and joins the meeting before the app user, who enters it as a guest with
        // devices off.
        String number = ann.schedule("Review", 0, 1, "").get("number").getAsString();
        ann.join(number, "");
        enterCall("13300000052", "Guest", number, false);
        CallMeetingActivity screen = call;
        String me = CacheManager.getInstance().getUserId();
        // The microphone toggle is the first child of call_micRadio, and it starts unselected
        // because devices were off.
        View mic = ((ViewGroup) screen.findViewById(R.id.call_micRadio)).getChildAt(0);
        assertFalse(mic.isSelected());

        // Ann asks the server to open the microphone of the app user alone.
        ann.call("meeting/" + meetingId + "/control/device",
                "{\"targetIds\":[\"" + me + "\"],\"deviceType\":\"mic\",\"operation\":\"open\"}");
        // The request shows as an AlertDialog; the test waits until it is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.dialog_open_mic),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Accepting turns the microphone on and sends Ann one answer with accept set.
        confirm();
        assertTrue(mic.isSelected());
        await(() -> answers(ann).size() == 1);
        assertTrue(answers(ann).get(0).isAccept());

        ann.call("meeting/" + meetingId + "/control/device",
                "{\"targetIds\":[\"" + me + "\"],\"deviceType\":\"camera\",\"operation\":\"open\"}");
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.dialog_open_camera),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> answers(ann).size() == 2);
        assertFalse(answers(ann).get(1).isAccept());
        assertFalse(screen.findViewById(R.id.call_bottom_video_img).isSelected());
    }

    /** The answers to device requests that reached the member. */
    private static List<DeviceControlMessage> answers(StandIns.Member member) {
        // Keeps only answers, dropping requests, in the order the session received them.
        return StandIns.messages(member.session, DeviceControlMessage.class).stream()
                .filter(message -> message.getAction() == DeviceControlMessage.ACTION_RESPONSE).collect(Collectors.toList());
    }

    /** Waits for the member to hear of that operation on the target. */
    private static void awaitOperation(StandIns.Member member, OperationMemberMessage.OperationType type, StandIns.Member target) {
        // Matches on the operation's code and the target's user id.
        StandIns.received(member.session, OperationMemberMessage.class,
                message -> message.getAction() == type.getCode() && message.getTargetId().equals(target.userId));
    }

    /** "More" on that member's row, then that item of the menu. */
    private static void choose(Activity screen, String name, int item) {
        // "More" opens a pop-up window, whose content holds the menu items.
        click(row(screen, name), R.id.item_member_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Waits for the member to be asked, alone, to open or close that device. */
    private static void awaitRequest(StandIns.Member to, DeviceType device, OperationType operation) {
        // The target list must be exactly the member's own id.
        StandIns.received(to.session, DeviceControlMessage.class, request -> request.getAction() == DeviceControlMessage.ACTION_REQUEST
                && request.getTargetIds().equals(List.of(to.userId)) && request.getDeviceType().equals(device.getType())
                && request.getOperation().equals(operation.getOperation()));
    }

    /**
     * The app user logs in and joins from StartMeetingActivity, with microphone and camera on or off, the meeting of that
     * number (null: he starts his personal meeting); the call screen as the app opens it. The meeting's number.
     */
    private String enterCall(String phone, String name, String number, boolean devicesOn) {
        StandIns.login(phone, name);
        // Joins the meeting of that number, or the personal one when the number is null, and keeps
        // the call screen for openMembers.
        call = StandIns.enterCall(number, devicesOn);
        meetingId = CacheManager.getInstance().getMeetingId();
        // With a null number, the personal meeting number from the cache is returned.
        return number == null ? CacheManager.getInstance().getUserPersonalMeetingNumber() : number;
    }

    /** "More", then "members" on the call screen, once it knows that many members by name; the member screen over it. */
    private MemberManagerActivity openMembers(int count) {
        // Members without a name yet are not counted, so the list opens only after every expected
        // name has arrived.
        await(() -> MeetingRoomMemberManager.getInstance().getUserInfoList().stream()
                .filter(info -> info.getName() != null && !info.getName().isEmpty()).count() == count);
        StandIns.tap(call, R.string.call_bottom_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.more_alert_member).performClick();
        // the call screen pauses, the member screen comes over it, and the call screen stops
        StandIns.controller(call).pause();
        // The member screen is opened from the intent the call screen queued.
        MemberManagerActivity members = StandIns.open(MemberManagerActivity.class, shadowOf(call).getNextStartedActivity());
        StandIns.controller(call).stop();
        return members;
    }

    /** The names in the member list, top to bottom. */
    private static List<String> names(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.manager_xRecyclerView);
        // Running the main looper first applies pending list updates before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_member_name)).getText().toString());
        }
        return names;
    }

    /** The member list's row of that name. */
    private static View row(Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.manager_xRecyclerView);
        // The name must be on a laid-out row: otherwise indexOf gives -1, getChildAt returns null,
        // and the caller's findViewById throws.
        return list.getChildAt(names(screen).indexOf(name));
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

}
