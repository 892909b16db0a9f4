/*
 * Drives the login, registration, forgotten-password and profile screens under Robolectric against
 * stub servers, and checks what each screen shows, stores and starts next. Most tests use the
 * shared stub server from the base class. Others point the app at a temporary local gateway, or at
 * their own ApiServer reading changed data, by setting the "ioc.api.url" system property, and each
 * test restores that property afterwards. The gateway records every path it receives in asked, so
 * tests can wait until a given request has been made.
 */
package co.ralmeria.ioc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tasomaniac.android.widget.DelayedProgressDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.ralmeria.ioc.Adapters.RequestViewPagerAdapter;
import co.ralmeria.ioc.Fragments.viewpagers.requestMainFragment;
import co.ralmeria.ioc.Responses.LoginResponse;
import co.ralmeria.ioc.Utilities.Utilities;
import co.ralmeria.ioc.example.Launch;
import stubs.ApiServer;

/** Jobs 10-13: login, register, forgotten password and the profile, as a rider goes through them. */
public class AccountTest extends StandInTest {
    /**
     * Thread-safe because the gateway's handler thread adds paths while the test thread polls the
     * list inside await.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer gateway;

    /** Points the app at a gateway that lets any password but "wrong" in, refuses a registration and answers the rest with an error page. */
    private void gateway() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build the URL; a
        // backlog of 0 takes the default.
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            // The whole body is read before replying so that the password can be matched in it.
            String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            asked.add(path);
            // A reply is chosen only for a token request without "wrong" and for a registration;
            // every other request gets null and falls through to an error response.
            String reply = path.equals("/oauth/token") && !body.contains("wrong") ? "{\"access_token\":\"t\",\"refresh_token\":\"t\"}"
                    : path.equals("/register") ? "{\"response\":false,\"message\":\"This rider already has an account.\"}" : null;
            // A token request containing "wrong" gets no reply and an empty body, while a request
            // such as /api/user-data gets the HTML page. Chosen replies pass through
            // ApiServer.encrypt first.
            byte[] out = (reply != null ? ApiServer.encrypt(reply) : body.contains("wrong") ? "" : "<html>Bad gateway</html>").getBytes(UTF_8);
            // Status 200 goes only with a chosen reply, and 502 with everything else; a length of
            // -1 tells HttpServer that no body follows, so the empty write sends nothing.
            ex.sendResponseHeaders(reply != null ? 200 : 502, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        gateway.start();
        // From here on, the app's requests go to this gateway until stopGateway resets the
        // property.
        System.setProperty("ioc.api.url", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
    }

    @After
    public void stopGateway() {
        // Tests that never called gateway leave the field null.
        if (gateway != null) gateway.stop(0);
        // Points the app back at the shared stub server so later tests are not sent to a stopped
        // gateway.
        System.setProperty("ioc.api.url", api.url());
    }

    /**
     * Takes the fragment in the R.id.fragment container and returns the view of its pager
     * adapter's page at index 4, which holds the login form and later the profile.
     */
    private static View pagerPage(PagerMainActivity pager) {
        requestMainFragment main = (requestMainFragment) pager.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return ((RequestViewPagerAdapter) main._mViewPager.getAdapter()).fragments[4].requireView();
    }

    private static PagerMainActivity pager() {
        // The "page" extra of 4 opens the pager on that login page.
        return open(PagerMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), PagerMainActivity.class).putExtra("page", 4));
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }

    private static CharSequence error(View root, int id) {
        return ((TextView) root.findViewById(id)).getError();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static CharSequence dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText();
    }

    private static String prefs(String key) {
        return Utilities.getSharedValue(key, RuntimeEnvironment.getApplication());
    }

    /**
     * Opens a new login screen, fills both fields, taps login and returns the intent started next.
     */
    private static Intent login(String name, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(root(login), R.id.username_txt, name);
        type(root(login), R.id.password_txt, password);
        login.findViewById(R.id.login_ioc_btn).performClick();
        return nextStarted(login);
    }

    private static RecyclerView list(View root, int id, int atLeast) {
        RecyclerView list = root.findViewById(id);
        // Waits until the adapter holds at least the requested number of items, so the layout
        // below binds real rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        // A measure spec of 0 is unspecified with size 0, so the list measures freely before the
        // fixed 480 by 4000 layout gives its rows room.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void loginStoresTheRiderAndOpensTheProfile() {
        Intent next = login("omar", "Omar@2024");
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Utilities.getTokenData(RuntimeEnvironment.getApplication()));
        // The stored id, FEI id and name are the stub server's data for this rider.
        assertEquals("1", prefs("id2"));
        assertEquals("10012345", prefs("fei_id"));
        assertEquals("Omar Al Marzooqi", prefs("name"));
    }

    @Test
    public void profileShowsTheRiderResultsAndShowsThenLogsOut() {
        ProfileActivity profile = open(ProfileActivity.class, login("omar@example.com", "Omar@2024"));
        assertEquals("Omar Al Marzooqi", text(root(profile), R.id.name_et).toString());
        assertEquals("1990-05-14", text(root(profile), R.id.bdate_et).toString());
        RecyclerView results = list(root(profile), R.id.results_list, 1);
        RecyclerView shows = list(root(profile), R.id.statments_list, 1);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < shows.getAdapter().getItemCount(); i++) {
            // Scrolling and laying out a 300-high window each time brings row i on screen, so
            // findViewHolderForAdapterPosition returns a holder for it.
            shows.scrollToPosition(i);
            shows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            shows.layout(0, 0, 480, 300);
            TextView name = shows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name_et);
            // A row counts as red when its name's text colour equals R.color.red; the suffix puts
            // the colour into the compared list.
            seen.add(name.getText() + (name.getCurrentTextColor() == profile.getResources().getColor(R.color.red) ? " red" : ""));
        }
        assertEquals(List.of("Fujairah Spring Show red", "Dubai Arena Show", "Abu Dhabi Nations Cup red", "Sharjah International Show Jumping",
                "Al Ain Winter Tour", "Riyadh Equestrian Festival", "Ras Al Khaimah Beach Show"), seen);
        // The last of the seven shows.
        View row = shows.findViewHolderForAdapterPosition(6).itemView;
        row.performClick();
        Intent show = nextStarted(profile);
        assertEquals(ShowsDetailsActivity.class.getName(), show.getComponent().getClassName());
        // The tapped show is passed as JSON in the "show" extra, which must carry the row's name.
        assertTrue(show.getStringExtra("show").contains("\"name\":\"" + ((TextView) row.findViewById(R.id.name_et)).getText()));
        row.findViewById(R.id.sendstatment_tv).performClick();
        Intent statements = nextStarted(profile);
        assertEquals(StatementsActivity.class.getName(), statements.getComponent().getClassName());
        assertNotNull(statements.getStringExtra("showId"));

        profile.findViewById(R.id.logout_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertNull(Utilities.getTokenData(profile));
        assertNull(prefs("token"));
        // The results adapter still has its nine rows after logout; only the stored login is gone.
        assertEquals(9, results.getAdapter().getItemCount());
    }

    @Test
    public void aShowWithoutAnImageIsListed() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        // Removes one show's image field from a copy of the stub data, so that one listed show has
        // no image.
        Files.writeString(data, Files.readString(Path.of("stubs/server/data.json")).replace(", \"image\": {\"url\": \"{base}assets/images/shows/3.png\"}", ""));
        // A separate server on a free port reads the copy; push comes from the base class.
        ApiServer own = ApiServer.start(0, push, data);
        System.setProperty("ioc.api.url", own.url());
        try {
            ProfileActivity profile = open(ProfileActivity.class, login("omar", "Omar@2024"));
            RecyclerView shows = list(root(profile), R.id.statments_list, 7);
            // The second row still shows its name, so a show without an image is neither dropped
            // nor broken.
            assertEquals("Dubai Arena Show", text(shows.findViewHolderForAdapterPosition(1).itemView, R.id.name_et).toString());
        } finally {
            // Restored in finally so that a failure does not leave later tests pointed at this
            // server.
            System.setProperty("ioc.api.url", api.url());
        }
    }

    @Test
    public void pagerLoginTurnsPageFourIntoTheProfile() {
        PagerMainActivity pager = open(PagerMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PagerMainActivity.class).putExtra("page", 4));
        requestMainFragment main = (requestMainFragment) pager.getSupportFragmentManager().findFragmentById(R.id.fragment);
        RequestViewPagerAdapter adapter = (RequestViewPagerAdapter) main._mViewPager.getAdapter();
        View page = adapter.fragments[4].requireView();
        // Empty fields are flagged one at a time: the username first, then the password.
        page.findViewById(R.id.login_ioc_btn).performClick();
        assertEquals("Required", error(page, R.id.username_txt));
        type(page, R.id.username_txt, "omar");
        page.findViewById(R.id.login_ioc_btn).performClick();
        assertEquals("Required", error(page, R.id.password_txt));
        // No progress dialog means the form was refused before any request.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DelayedProgressDialog));
        type(page, R.id.password_txt, "Omar@2024");
        page.findViewById(R.id.login_ioc_btn).performClick();

        // A successful login replaces the fragment at index 4 with a ProfileFragment; the wait
        // also needs that fragment's view to exist.
        await(() -> adapter.fragments[4] instanceof ProfileFragment && adapter.fragments[4].getView() != null);
        View profile = adapter.fragments[4].requireView();
        assertEquals("Omar Al Marzooqi", text(profile, R.id.name_et).toString());
        RecyclerView shows = list(profile, R.id.statments_list, 1);
        RecyclerView results = list(profile, R.id.results_list, 1);
        shows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sendstatment_tv).performClick();
        // Opening the started intent checks that the statements screen can be created from it.
        open(StatementsActivity.class, nextStarted(pager));

        profile.findViewById(R.id.logout_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(pager).getComponent().getClassName());
        assertNull(Utilities.getTokenData(pager));
        assertEquals(9, results.getAdapter().getItemCount());
    }

    @Test
    public void newRiderRegistersAndLogsIn() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(root(register), R.id.username_txt, "10023456");
        register.findViewById(R.id.enddate_txt).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 7 appears as 08 in the field.
        picker.updateDate(1995, 7, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "1995-08-02".equals(text(root(register), R.id.enddate_txt).toString()));
        register.findViewById(R.id.reg1_btn).performClick();
        Intent step2Intent = nextStarted(register);
        // The number typed in the first step is passed on as the "fei_id" extra.
        assertEquals("10023456", step2Intent.getStringExtra("fei_id"));

        RegisterSetp2Activity step2 = open(RegisterSetp2Activity.class, step2Intent);
        type(root(step2), R.id.username_txt, "sara");
        type(root(step2), R.id.password_txt, "Sara@2024");
        type(root(step2), R.id.email_txt, "sara@example.com");
        type(root(step2), R.id.phone_txt, "+971500000002");
        step2.findViewById(R.id.reg1_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(step2).getComponent().getClassName());
        assertEquals("Your account has been created, you can log in now.", ShadowToast.getTextOfLatestToast());
        // The account stored by the stub server is checked directly; get throws if no account has
        // that email.
        JsonObject stored = api.accounts().stream().filter(a -> a.get("email").getAsString().equals("sara@example.com")).findFirst().get();
        assertEquals(2, stored.get("athlete_id").getAsInt());
        assertEquals("+971500000002", stored.get("phone").getAsString());

        // The new account can then log in, and the stored fei_id is the number it was registered
        // with.
        assertEquals(ProfileActivity.class.getName(), login("sara", "Sara@2024").getComponent().getClassName());
        assertEquals("10023456", prefs("fei_id"));
    }

    @Test
    public void forgottenPasswordSendsInstructionsToAKnownEmail() {
        ForgotPassActivity forgot = open(ForgotPassActivity.class, new Intent());
        type(root(forgot), R.id.email_txt, "omar@example.com");
        forgot.findViewById(R.id.button_reset).performClick();
        await(() -> "Instructions has been sent to your email".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAsking() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_ioc_btn).performClick();
        assertEquals("Required", error(root(login), R.id.username_txt));
        type(root(login), R.id.username_txt, "omar");
        login.findViewById(R.id.login_ioc_btn).performClick();
        assertEquals("Required", error(root(login), R.id.password_txt));

        RegisterActivity register = open(RegisterActivity.class, new Intent());
        register.findViewById(R.id.reg1_btn).performClick();
        assertEquals("Required", error(root(register), R.id.username_txt));
        type(root(register), R.id.username_txt, "10023456");
        register.findViewById(R.id.reg1_btn).performClick();
        assertEquals("Required", error(root(register), R.id.enddate_txt));

        RegisterSetp2Activity step2 = open(RegisterSetp2Activity.class, new Intent().putExtra("fei_id", "10023456"));
        // Each pass taps register with the next field still empty, expects "Required" on that
        // field, then fills it with "x" so that the next pass reaches the following field.
        int[] fields = {R.id.username_txt, R.id.password_txt, R.id.email_txt, R.id.phone_txt};
        for (int field : fields) {
            step2.findViewById(R.id.reg1_btn).performClick();
            assertEquals("Required", error(root(step2), field));
            type(root(step2), field, "x");
        }

        ForgotPassActivity forgot = open(ForgotPassActivity.class, new Intent());
        forgot.findViewById(R.id.button_reset).performClick();
        assertEquals("Required", error(root(forgot), R.id.email_txt));

        // Neither a progress dialog nor a toast appeared, so every form was refused on the device.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DelayedProgressDialog));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusalsAreShown() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(root(login), R.id.username_txt, "omar");
        type(root(login), R.id.password_txt, "wrong");
        login.findViewById(R.id.login_ioc_btn).performClick();
        // dialogMessage returns null while no dialog is showing, so the wait ends only once the
        // refusal dialog is up.
        await(() -> "The user credentials were incorrect.".equals(dialogMessage()));
        assertNull(Utilities.getTokenData(login));

        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(root(register), R.id.username_txt, "10023456");
        ((TextView) register.findViewById(R.id.enddate_txt)).setText("1995-08-03");
        register.findViewById(R.id.reg1_btn).performClick();
        await(() -> "The verification has failed, please contact administration".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the main looper one more second so that a delayed progress dialog would have had
        // time to appear; none may be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DelayedProgressDialog && d.isShowing()));

        ForgotPassActivity forgot = open(ForgotPassActivity.class, new Intent());
        type(root(forgot), R.id.email_txt, "nobody@example.com");
        forgot.findViewById(R.id.button_reset).performClick();
        await(() -> "Email not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expiredLoginLogsOutWithAMessage() {
        LoginResponse stale = new LoginResponse();
        stale.access_token = "stale";
        stale.refresh_token = "stale";
        // Tokens the stub server will not accept are stored before the profile opens.
        Utilities.setTokenData(stale, RuntimeEnvironment.getApplication());
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        await(() -> "Your session has expired, please log in again".equals(dialogMessage()));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's negative button leads back to login and leaves no stored tokens.
        assertEquals(LoginActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertNull(Utilities.getTokenData(profile));
    }

    @Test
    public void unreadableErrorPagesShowTheAuthFailureAndTheProfileStillAsksForDeclarations() throws IOException {
        gateway();
        View page = pagerPage(pager());
        type(page, R.id.username_txt, "omar");
        type(page, R.id.password_txt, "wrong");
        // The "wrong" password gets an empty 502 from the gateway, which the app reports as the
        // generic auth failure.
        page.findViewById(R.id.login_ioc_btn).performClick();
        await(() -> "Failed to auth, please try again later".equals(dialogMessage()));
        // Dismissed so that dialogMessage can detect the next dialog.
        ShadowDialog.getLatestDialog().dismiss();
        type(page, R.id.password_txt, "Omar@2024");
        page.findViewById(R.id.login_ioc_btn).performClick();
        // With a valid password the token request succeeds, but user data then comes back as the
        // HTML error page; the wait needs both the failure message and that request recorded.
        await(() -> "Failed to auth, please try again later".equals(dialogMessage()) && asked.contains("/api/user-data"));

        // The profile, opened without extras, still asks the gateway for results.
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        await(() -> asked.contains("/api/result"));
        profile.findViewById(R.id.fin_btn).performClick();
        pagerPage(pager()).findViewById(R.id.fin_btn).performClick();
        // Passes once requests to both declaration paths have been seen: one from the profile's
        // button and one from the pager page's button.
        await(() -> asked.contains("/api/declaration/0") && asked.contains("/api/declaration/-1"));
    }

    @Test
    public void refusedRegistrationStaysOnTheForm() throws IOException {
        gateway();
        RegisterSetp2Activity step2 = open(RegisterSetp2Activity.class, new Intent().putExtra("fei_id", "10012345"));
        type(root(step2), R.id.username_txt, "omar2");
        type(root(step2), R.id.password_txt, "Omar@2024");
        type(root(step2), R.id.email_txt, "omar2@example.com");
        type(root(step2), R.id.phone_txt, "+971500000003");
        step2.findViewById(R.id.reg1_btn).performClick();
        await(() -> "This rider already has an account.".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every activity started so far; none may be the login screen, because the refusal
        // must keep the form open.
        for (Intent next; (next = shadowOf(step2).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains("LoginActivity"));
        }
    }

    @Test
    public void leavingThePagerWhileTheLoginIsAskedDoesNotCrash() {
        // A one-element array so the lambda can record the exception.
        Throwable[] crash = {null};
        // Any exception thrown on this thread while the reply arrives is recorded here instead of
        // ending the test at once.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        PagerMainActivity pager = pager();
        View page = pagerPage(pager);
        type(page, R.id.username_txt, "omar");
        type(page, R.id.password_txt, "wrong");
        // Right after this tap the pager moves to its first page, while the refused login is still
        // pending.
        page.findViewById(R.id.login_ioc_btn).performClick();
        ((requestMainFragment) pager.getSupportFragmentManager().findFragmentById(R.id.fragment))._mViewPager.setCurrentItem(0, false);
        // Waits up to the given limit for a crash to be recorded; the limit passing without one is
        // the expected outcome.
        Launch.await(() -> crash[0] != null, 2000);
        // Removes the handler so that later tests are not affected.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }
}
