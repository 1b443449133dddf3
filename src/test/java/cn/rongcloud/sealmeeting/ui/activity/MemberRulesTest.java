/*
 * Tests the local ordering and paging rules of CallMeetingViewModel and MemberManagerViewModel,
 * built with a null model. Member lists are built from ids, and only the id "me" is marked as
 * self. setUp caches "host" as the host and clears the speaker. Each test then sets a speaker
 * through CacheManager and pins members through setTopData on the same list, and the ordered
 * results are compared as id lists.
 */
package cn.rongcloud.sealmeeting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.ui.activity.call.CallMeetingViewModel;
import cn.rongcloud.sealmeeting.ui.activity.manager.MemberManagerViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How the call screen pages its members and how the member list and the video pages order them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberRulesTest {
    // the local rules make no request
    private final CallMeetingViewModel call = new CallMeetingViewModel(null);
    private final MemberManagerViewModel manager = new MemberManagerViewModel(null);

    @Before
    public void setUp() {
        // CacheManager has to be initialised with the application before any value is cached.
        CacheManager.getInstance().init(RuntimeEnvironment.getApplication());
        CacheManager.getInstance().cacheMeetingHostId("host");
        // Cleared so that no speaker carries over from another test.
        CacheManager.getInstance().cacheMeetingSpeakerId("");
    }

    private static List<MeetingRoomUserInfo> members(String... ids) {
        List<MeetingRoomUserInfo> list = new ArrayList<>();
        for (String id : ids) {
            MeetingRoomUserInfo info = new MeetingRoomUserInfo();
            info.setUserId(id);
            info.setSelf(id.equals("me"));
            list.add(info);
        }
        return list;
    }

    private static List<MeetingRoomUserInfo> members(int count) {
        // Builds ids u0 to u(count-1), none of them self or host.
        return members(IntStream.range(0, count).mapToObj(i -> "u" + i).toArray(String[]::new));
    }

    private static List<String> ids(List<MeetingRoomUserInfo> list) {
        return list.stream().map(MeetingRoomUserInfo::getUserId).collect(Collectors.toList());
    }

    @Test
    public void listPagesHoldFourBesideTheMainScreen() {
        // a person on the main screen: up to two both stay there, else the first does
        int[][] withPerson = {{1, 0}, {2, 0}, {3, 1}, {5, 1}, {6, 2}, {10, 3}};
        for (int[] each : withPerson) {
            assertEquals("members " + each[0], each[1], call.calculateCreateNum(members(each[0]), true));
        }
        // a shared resource on the main screen: every member goes to the list pages
        int[][] withResource = {{0, 0}, {1, 1}, {4, 1}, {5, 2}, {9, 3}};
        for (int[] each : withResource) {
            assertEquals("members " + each[0], each[1], call.calculateCreateNum(members(each[0]), false));
        }
    }

    @Test
    public void pinnedMembersComeAfterTheSpeakerOnTheVideoPages() {
        List<MeetingRoomUserInfo> list = members("me", "a", "host", "b", "gone", "c");
        // Pins b, c and a, then unpins a, which leaves two pinned members.
        call.setTopData(list, "b", true);
        call.setTopData(list, "c", true);
        call.setTopData(list, "a", true);
        call.setTopData(list, "a", false);
        assertEquals(2, call.getTopSize(list));
        // The remote users in the room are a, host, b and c; "me" is local and "gone" is absent.
        List<RCRTCRemoteUser> inRoom = new ArrayList<>();
        for (String id : new String[]{"a", "host", "b", "c"}) {
            inRoom.add(new RCRTCRemoteUser("m", id));
        }
        CacheManager.getInstance().cacheMeetingSpeakerId("a");

        // The speaker comes first, then the pinned members in list order, then self, then the
        // host; "gone", which is not in inRoom, is left out.
        List<MeetingRoomUserInfo> pages = manager.reSetUserListBySpeakerToTop(list, inRoom, false);
        assertEquals(List.of("a", "b", "c", "me", "host"), ids(pages));
        // after a change of host the host comes next to the speaker
        assertEquals(List.of("a", "host", "b", "c", "me"), ids(manager.reSetUserListBySpeakerToTop(list, inRoom, true)));
        // the call screen clears its own list and refills it from the result
        assertNotSame(list, pages);
    }

    @Test
    public void memberListPutsHostSpeakerSelfAndPinnedFirst() {
        List<MeetingRoomUserInfo> list = members("a", "b", "me", "c", "host", "d");
        CacheManager.getInstance().cacheMeetingSpeakerId("c");
        call.setTopData(list, "d", true);
        // The order is host, speaker, self, pinned, then the rest in their input order.
        assertEquals(List.of("host", "c", "me", "d", "a", "b"), ids(manager.reSetUserListByMember(list)));
    }
}
