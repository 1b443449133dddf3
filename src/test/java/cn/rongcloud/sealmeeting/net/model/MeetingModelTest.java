/*
 * Checks that a login with a wrong SMS code fails in two ways: as a NetResult carrying the
 * server's error code, and as a ResultCodeSendEvent posted on the EventBus. The test registers
 * itself on the default bus around each test and records every posted code. It first asks for a
 * code, so the server holds one for the phone. It then logs in with that code plus a trailing "0",
 * which can never match.
 */
package cn.rongcloud.sealmeeting.net.model;

import static cn.rongcloud.sealmeeting.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.rongcloud.common.net.repo.NetResult;
import cn.rongcloud.sealmeeting.StandIns;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.bean.repo.UserRepo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.MeetingServer;

/** The request layer against the meeting server stand-in: an answer that is an error. */
@RunWith(RobolectricTestRunner.class)
public class MeetingModelTest extends StandIns.AppTest {
    /**
     * A copy-on-write list, because the subscriber may run on a network thread while the test
     * thread reads it.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is a process-wide singleton, so without this the instance would
        // keep collecting codes in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onResultCode(Event.ResultCodeSendEvent event) {
        codes.add(event.getCode());
    }

    @Test
    public void loginWithAWrongSmsCodeGivesItsErrorCode() {
        MeetingModel model = new MeetingModel();
        // Waiting on the net state makes sure the code exists on the server before it is read back
        // below.
        await(model.sendCode("13800000001").getNetStateMutableLiveData());
        // Appending "0" makes the code one digit longer than the issued one, so it is always
        // wrong.
        NetResult<UserRepo> wrong = await(model.login("13800000001", StandIns.server.smsCode("13800000001") + "0"));
        assertEquals(MeetingServer.WRONG_CODE, wrong.getCode());
        assertNull(wrong.getData());
        assertTrue(codes.contains(MeetingServer.WRONG_CODE));
    }
}
