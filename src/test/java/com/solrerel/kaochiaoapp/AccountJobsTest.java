/*
 * Drives the account screens through Robolectric against the stub server. Each flow is checked at
 * three levels: the toast or view the user sees, what SpInfo keeps on the device, and what
 * server.state holds afterwards. Screens are reached with the inherited open, login and follow
 * helpers, and server replies are awaited with waitFor on a condition. Some tests change
 * server.state first, or stop and restart the server to make one fetch fail. The private helpers
 * at the end set up camera and crop apps, write picture bytes and complete the crop step.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;

import com.solrerel.kaochiaoapp.activity.home.HomeActivity;
import com.solrerel.kaochiaoapp.activity.login.ForgetPassword;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageActivity;
import com.solrerel.kaochiaoapp.activity.system.Preference;
import com.solrerel.kaochiaoapp.activity.system.UserInfo;
import com.solrerel.kaochiaoapp.layout.login.ForgetPasswordLayout;
import com.solrerel.kaochiaoapp.layout.login.LoginLayout;
import com.solrerel.kaochiaoapp.layout.system.PreferenceLayout;
import com.solrerel.kaochiaoapp.layout.system.SystemSettingLayout;
import com.solrerel.kaochiaoapp.layout.system.UserInfoLayout;
import com.solrerel.kaochiaoapp.utils.PhotoSupport;
import com.solrerel.kaochiaoapp.utils.SpInfo;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.State;
import stubserver.StubServer;

/** Log in, forgotten password, push token, log out, my profile, preferences. */
public class AccountJobsTest extends JobTestBase {

    @Test
    public void staffAndParentLogInAndSeeTheirDrawer() {
        // A staff account must see the staff roll call and grades items and hide the parent ones;
        // the parent login below checks exactly the reverse, so both sides of the menu split are
        // covered.
        Activity staff = login("teacher1", "teach123");
        assertEquals(MessageActivity.class, staff.getClass());
        assertEquals("登入成功", lastToast());
        SpInfo sp = new SpInfo(staff);
        assertTrue(sp.getBoolean("isLogin"));
        // After a successful login the saved password is empty, while the isLogin flag, account
        // type and user data are kept.
        assertEquals("", sp.getString("password"));
        assertEquals(2, sp.getInt("accountType"));
        assertEquals("林老師", UserUtil.getUserData(staff).getUserName());
        Menu menu = drawerMenu(staff);
        assertTrue(menu.findItem(R.id.menu_rollcall).isVisible() && menu.findItem(R.id.menu_grades).isVisible());
        assertFalse(menu.findItem(R.id.menu_parentrollcall).isVisible() || menu.findItem(R.id.menu_parentgrades).isVisible());

        Activity parent = login("parent1", "parent123");
        menu = drawerMenu(parent);
        assertTrue(menu.findItem(R.id.menu_parentrollcall).isVisible() && menu.findItem(R.id.menu_parentgrades).isVisible());
        assertFalse(menu.findItem(R.id.menu_rollcall).isVisible() || menu.findItem(R.id.menu_grades).isVisible());
        // parent1's campus ID as the stub server's seed data sets it.
        assertEquals(1, new SpInfo(parent).getInt("campusID"));
    }

    @Test
    public void loginRejectsMissingFieldsAndWrongPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        LoginLayout layout = content(login);
        // With both fields empty the account check fires first, and the toast is asserted without
        // waiting, so it appears on the click itself.
        layout.loginBtn.performClick();
        assertEquals("尚未輸入帳號或手機號碼", lastToast());
        layout.accountEd.setText("parent1");
        // Even a non-empty password containing a space and Chinese characters gets the not-entered
        // message, again right on the click.
        layout.passwordEd.setText("密碼 123");
        layout.loginBtn.performClick();
        assertEquals("尚未輸入密碼", lastToast());
        layout.passwordEd.setText("wrong1");
        layout.loginBtn.performClick();
        // A wrong password needs the server's answer, so the test waits for its toast; afterwards
        // the session flag stays false and the login screen stays open.
        waitFor(() -> "密碼錯誤".equals(lastToast()));
        assertFalse(new SpInfo(login).getBoolean("isLogin"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordByMailedCode() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        LoginLayout layout = content(login);
        // Cases run in order: empty account, unknown account, account without an email, then
        // parent1, and each server answer is awaited before the next click.
        layout.forgetBtn.performClick();
        assertEquals("請先輸入帳號", lastToast());
        layout.accountEd.setText("nobody");
        layout.forgetBtn.performClick();
        waitFor(() -> "帳號不存在".equals(lastToast()));
        layout.accountEd.setText("parent2");
        layout.forgetBtn.performClick();
        waitFor(() -> toastStarts("此帳號沒有綁定的電子郵件"));

        layout.accountEd.setText("parent1");
        layout.forgetBtn.performClick();
        waitFor(() -> toastStarts("驗證碼已發送至信箱"));
        ForgetPassword reset = (ForgetPassword) follow(login);
        ForgetPasswordLayout form = content(reset);
        form.submitBtn.performClick();
        assertEquals("尚未輸入驗證碼", lastToast());
        // Picks a code that cannot equal the mailed one: if the server mailed 000000 the test
        // types 111111, otherwise 000000.
        form.validateCodeEd.setText("000000".equals(server.state.lastMailedCode) ? "111111" : "000000");
        form.passwordEd.setText("newpass1");
        form.checkdEd.setText("newpass2");
        form.submitBtn.performClick();
        // The mismatch toast is asserted at once, so this check happens on the device before any
        // code is sent.
        assertEquals("密碼與確認密碼不一致", lastToast());
        form.checkdEd.setText("newpass1");
        form.submitBtn.performClick();
        waitFor(() -> "驗證碼錯誤".equals(lastToast()));
        form.validateCodeEd.setText(server.state.lastMailedCode);
        form.submitBtn.performClick();
        // The reset screen finishes only on success; the server then holds the new password.
        waitFor(reset::isFinishing);
        assertEquals("newpass1", server.state.account("parent1").password);
        // Reopening the form with the same intent and the same mailed code shows that a code is
        // accepted only once.
        ForgetPassword again = open(ForgetPassword.class, reset.getIntent());
        ForgetPasswordLayout form2 = content(again);
        form2.validateCodeEd.setText(server.state.lastMailedCode);
        form2.passwordEd.setText("other1");
        form2.checkdEd.setText("other1");
        form2.submitBtn.performClick();
        waitFor(() -> toastStarts("驗證碼已被使用過"));

        // Within five minutes no new code is asked for.
        layout.forgetBtn.performClick();
        // Asserted without waiting, so the five-minute limit is reported synchronously on the
        // click.
        assertTrue(lastToast().startsWith("忘記密碼功能僅能5分鐘使用一次"));
        // The new password now logs in and ends on the message list.
        assertEquals(MessageActivity.class, login("parent1", "newpass1").getClass());
    }

    @Test
    public void expiredCodeIsRefused() {
        // With zero validity any mailed code has already expired when it is submitted, so the
        // stored password must stay unchanged.
        server.state.codeValidMillis = 0;
        LoginActivity login = open(LoginActivity.class, new Intent());
        LoginLayout layout = content(login);
        layout.accountEd.setText("teacher1");
        layout.forgetBtn.performClick();
        waitFor(() -> toastStarts("驗證碼已發送至信箱"));
        ForgetPasswordLayout form = content(follow(login));
        form.validateCodeEd.setText(server.state.lastMailedCode);
        form.passwordEd.setText("newpass1");
        form.checkdEd.setText("newpass1");
        form.submitBtn.performClick();
        waitFor(() -> toastStarts("驗證碼有效期已過"));
        assertEquals("teach123", server.state.account("teacher1").password);
    }

    @Test
    public void pushTokenRegisteredByHomeAndLoginAndDroppedByLogout() {
        // Opening HomeActivity registers a device token before anyone logs in, so the token starts
        // with an empty account and isLogin false.
        Activity home = open(HomeActivity.class, new Intent());
        waitFor(() -> !server.state.tokens.isEmpty());
        shadowOf(home).clearNextStartedActivities();
        // Holds the server's token object itself, so the later waits see its fields change in
        // place.
        State.Token token = server.state.tokens.get(0);
        assertEquals("", token.account);
        assertFalse(token.isLogin);

        Activity messages = login("admin", "admin123");
        waitFor(() -> "admin".equals(token.account) && token.isLogin);
        // Logging in updates the one existing token rather than adding a second.
        assertEquals(1, server.state.tokens.size());

        // Log out from the drawer, confirm, and Login is shown with the session cleared.
        tapMenu(messages, R.id.menu_logout);
        // Cancelling the confirm dialog leaves the session flag set.
        question().cancelTv.performClick();
        assertTrue(new SpInfo(messages).getBoolean("isLogin"));
        tapMenu(messages, R.id.menu_logout);
        assertEquals("登出後，此帳號將無法再接收到推送通知，是否確定要登出?", question().contentTv.getText().toString());
        question().okTv.performClick();
        // Waits for the server token to leave the logged-in state before checking the device side.
        waitFor(() -> !token.isLogin);
        SpInfo sp = new SpInfo(messages);
        assertFalse(sp.getBoolean("isLogin"));
        assertEquals("", sp.getString("account"));
        assertEquals("", sp.getString("userData"));
        assertTrue(messages.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsAccountAndSavesEmailPasswordAndAvatar() throws Exception {
        // The avatar flow needs the camera permission and an app that answers the crop action.
        cameraAndCropApps();
        UserInfo info = openProfile("parent1", "parent123");
        UserInfoLayout layout = field(info, "layout");
        // The school field fills only after the profile request returns, so it serves as the sign
        // that the screen has loaded.
        waitFor(() -> layout.schoolTv.getText().length() > 0);
        assertEquals("parent1", layout.accountTv.getText().toString());
        assertEquals("parent1@home.test", layout.emailEd.getText().toString());
        assertEquals("南屯校", layout.schoolTv.getText().toString());
        assertEquals("台中市南屯區大墩路100號", layout.addrTv.getText().toString());

        // Avatar: camera, then the system crop, then the preview.
        layout.changePicImg.performClick();
        dialogView().findViewById(R.id.usecam).performClick();
        PhotoSupport photo = field(info, "photoSupport");
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a real JPEG at the file PhotoSupport handed to the camera, then returns RESULT_OK
        // with no data, as a camera writing to EXTRA_OUTPUT would.
        jpeg(photo.file);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        crop(info);

        layout.emailEd.setText("mama@home.test");
        // Changing the password needs the old one and a matching repeat; email, password and
        // avatar are all saved by the one tap below.
        layout.oldPwd.setText("parent123");
        layout.passwordEd.setText("mama2024");
        layout.rePwd.setText("mama2024");
        layout.saveImg.performClick();
        waitFor(info::isFinishing);
        assertEquals("儲存成功", lastToast());
        State.Account held = server.state.account("parent1");
        assertEquals("mama@home.test", held.email);
        assertEquals("mama2024", held.password);
        assertTrue(held.avatarPath.endsWith(".jpg"));
        // The device still keeps an empty password after a password change, while the cached user
        // data takes the new email.
        assertEquals("", new SpInfo(info).getString("password"));
        assertEquals("mama@home.test", UserUtil.getUserData(info).getEmail());
    }

    @Test
    public void avatarFromAlbum() throws Exception {
        cameraAndCropApps();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        jpeg(picked);
        // Registers the test media store so the album result URI can be queried and read through
        // the content resolver.
        Robolectric.setupContentProvider(AttachmentJobBase.Media.class, MediaStore.AUTHORITY);
        Uri inAlbum = AttachmentJobBase.addMedia(picked, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", 1);
        UserInfo info = openProfile("teacher2", "teach456");
        UserInfoLayout layout = field(info, "layout");
        waitFor(() -> layout.schoolTv.getText().length() > 0);
        layout.changePicImg.performClick();
        dialogView().findViewById(R.id.usepic).performClick();
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album answers with the picked item's URI as the result data, as a picker would.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(inAlbum));
        crop(info);
        layout.saveImg.performClick();
        waitFor(info::isFinishing);
        // Only the avatar changed, and saving alone stores it as a .jpg on the server.
        assertTrue(server.state.account("teacher2").avatarPath.endsWith(".jpg"));
    }

    @Test
    public void profilePasswordChecks() {
        UserInfo info = openProfile("parent2", "parent456");
        UserInfoLayout layout = field(info, "layout");
        // parent2 has no email in the seed data, so this prompt appears once the profile loads;
        // waiting for it also waits for the load.
        waitFor(() -> toastStarts("您尚未輸入Email"));
        layout.passwordEd.setText("abc123");
        layout.saveImg.performClick();
        // A new password without the old one is refused on the device, without a server call.
        assertEquals("請輸入舊密碼", lastToast());
        layout.oldPwd.setText("wrong9");
        layout.rePwd.setText("abc124");
        layout.saveImg.performClick();
        assertEquals("新密碼與確認新密碼不符合", lastToast());
        layout.rePwd.setText("abc123");
        layout.saveImg.performClick();
        // With matching new passwords but a wrong old one the server refuses, the stored password
        // stays and the screen remains open.
        waitFor(() -> "儲存失敗".equals(lastToast()));
        assertEquals("parent456", server.state.account("parent2").password);
        assertFalse(info.isFinishing());
    }

    @Test
    public void preferencesSavedAndKeptAfterNewLogin() {
        Activity messages = login("parent1", "parent123");
        tapMenu(messages, R.id.menu_system);
        Activity system = follow(messages);
        ((SystemSettingLayout) field(system, "layout")).relativeLayout2.performClick();
        Preference preference = (Preference) follow(system);
        PreferenceLayout layout = field(preference, "layout");
        waitFor(() -> layout.countBtn.getText().length() > 0);
        // 100 and 繁體中文 are parent1's preferences as first fetched from the server.
        assertEquals("100", layout.countBtn.getText().toString());
        assertEquals("繁體中文", layout.LanguageBtn.getText().toString());

        layout.countBtn.performClick();
        clickText(dialogView(), "200");
        layout.LanguageBtn.performClick();
        clickText(dialogView(), "English");
        layout.saveImg.performClick();
        waitFor(preference::isFinishing);
        State.Pref held = server.state.preferences.get("parent1");
        assertEquals(200, held.maxMessageCount);
        // Choosing English is stored as language 3 on the server, and notifications stay on.
        assertEquals(3, held.language);
        assertTrue(held.receiveNotify);

        // Resetting the device count to 100 shows that the next login and reopening take 200 from
        // the server, not from the device.
        new SpInfo(messages).putSP("maxMessageCount", 100);
        login("parent1", "parent123");
        Preference reopened = open(Preference.class, new Intent());
        PreferenceLayout again = field(reopened, "layout");
        waitFor(() -> again.countBtn.getText().length() > 0);
        assertEquals("200", again.countBtn.getText().toString());
        assertEquals("English", again.LanguageBtn.getText().toString());
        // The login wrote the server's count back into SpInfo.
        assertEquals(200, new SpInfo(messages).getInt("maxMessageCount"));
    }

    @Test
    public void preferencesFromLoginShownAndSavedWhenTheirFetchFails() throws Exception {
        login("parent1", "parent123");
        // Lets the login's own requests finish before stopping the server, so only the Preference
        // fetch fails.
        waitForReplies();
        server.stop();
        Preference preference = open(Preference.class, new Intent());
        PreferenceLayout layout = field(preference, "layout");
        waitFor(() -> "請檢查或開啟網路連線".equals(lastToast()));
        // With the fetch failed, the screen still shows the values that came with the login.
        assertEquals("100", layout.countBtn.getText().toString());
        assertEquals("繁體中文", layout.LanguageBtn.getText().toString());
        // Restarted on the same port before saving, so only the fetch was affected.
        server = StubServer.start(18080);
        layout.countBtn.performClick();
        clickText(dialogView(), "300");
        layout.saveImg.performClick();
        waitFor(preference::isFinishing);
        State.Pref held = server.state.preferences.get("parent1");
        assertEquals(300, held.maxMessageCount);
        // Language 1 is the 繁體中文 value from login, kept although the fetch failed.
        assertEquals(1, held.language);
    }

    /** Logs in and opens 基本資料 from System settings. */
    private UserInfo openProfile(String account, String password) {
        Activity messages = login(account, password);
        tapMenu(messages, R.id.menu_system);
        Activity system = follow(messages);
        ((SystemSettingLayout) field(system, "layout")).relativeLayout1.performClick();
        // follow returns the screen System settings started; the cast fails the test if a
        // different screen opened.
        UserInfo info = (UserInfo) follow(system);
        assertNotNull(info);
        return info;
    }

    /** A crop app on the device, and camera and picture permissions granted. */
    private static void cameraAndCropApps() throws Exception {
        // Granted through the shadow application, so permission checks pass without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // An activity of another package registered for the crop action on image data, so an
        // intent for that action resolves to it.
        ComponentName crop = new ComponentName("other.app", "other.app.Crop");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(crop);
        IntentFilter cropFilter = new IntentFilter("com.android.camera.action.CROP");
        // The default category is needed for an implicit intent started with startActivity to
        // match this filter.
        cropFilter.addCategory(Intent.CATEGORY_DEFAULT);
        cropFilter.addDataType("image/*");
        pm.addIntentFilterForActivity(crop, cropFilter);
    }

    private static void jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 x 30 bitmap compressed as JPEG at quality 90 gives the app a real picture file
            // to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The system crop the screen asked for, done. */
    private static void crop(Activity screen) {
        // The next started activity must be the crop request; it is answered with RESULT_OK and no
        // data.
        Intent cropping = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropping.getAction());
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK, null);
    }

    private static boolean toastStarts(String text) {
        // lastToast may be null before any toast has been shown, so it is checked before
        // startsWith.
        return lastToast() != null && lastToast().startsWith(text);
    }
}
