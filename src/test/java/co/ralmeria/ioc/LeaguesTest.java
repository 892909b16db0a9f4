/*
 * Drives the league, qualifying-event, champions, points and search screens against the stub
 * server and checks the rows each list shows. Helpers lay a RecyclerView out tall enough that
 * every row is bound, then read texts, drawable names or the selected-season background from those
 * rows. awaitTexts waits until a list shows exactly the expected texts. Seasons are toggled by
 * clicking their rows, levels are chosen through a spinner once it has entries, and days through
 * the screen's date picker. Tests that need other data start their own ApiServer and restore the
 * URL afterwards.
 */
package co.ralmeria.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.ralmeria.ioc.Models.LeagueModel;
import co.ralmeria.ioc.Utilities.Globals;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

/** Jobs 5-9: leagues, qualifying events, champions, points and search. */
public class LeaguesTest extends StandInTest {
    /**
     * Newest season first, the order in which the season lists show them.
     */
    static final List<String> SEASONS = List.of("2023-2024", "2022-2023");

    /** Spinners select as on a device: the listener hears of it after the next layout. */
    @Before
    public void realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    /**
     * Clears the property so that tests outside this class keep Robolectric's default spinner
     * behaviour.
     */
    @After
    public void shadowSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

    /** A league screen as MainLeaguesActivity opens it. */
    static <T extends Activity> T openLeague(Class<T> screen) {
        // The league is passed as JSON with its id and name in the "league" extra.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("league", "{\"id\":1,\"name\":\"Arab League Show Jumping\"}"));
    }

    static <T extends Activity> T pager(Class<T> screen, int page) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("page", page));
    }

    /** The list's rows, laid out as the screen shows them. */
    static List<View> rows(RecyclerView list) {
        // An exact 1080 by 20000 layout gives every row a holder; a shorter one would leave
        // findViewHolderForAdapterPosition returning null for rows off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) out.add(((TextView) row.findViewById(id)).getText().toString());
        return out;
    }

    /** Names of the drawables that the rows' image views show. */
    static List<String> images(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // The drawable shadow reports the resource it was created from, which is turned into its
        // entry name, such as "firstplace".
        for (View row : rows(list)) out.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
                shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId()));
        return out;
    }

    /** The seasons shown as selected. */
    static List<String> selected(RecyclerView seasons) {
        List<String> out = new ArrayList<>();
        // A row counts as selected only when its background was created from radius_tv_redgrad3.
        for (View row : rows(seasons))
            if (shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.radius_tv_redgrad3) out.add(((TextView) row.findViewById(R.id.name_et)).getText().toString());
        return out;
    }

    static void awaitTexts(RecyclerView list, int id, List<String> expected) {
        try {
            // Polls until the adapter exists and the rows' texts equal the expected list exactly,
            // order included.
            await(() -> list.getAdapter() != null && texts(list, id).equals(expected));
        } catch (AssertionError e) {
            // On timeout, assertEquals turns the failure into a diff of expected and actual texts;
            // if the list has matched by then, the original timeout is rethrown.
            assertEquals(expected, list.getAdapter() == null ? null : texts(list, id));
            throw e;
        }
    }

    static void click(RecyclerView list, int position) {
        // rows lays the list out first, so the row at that position exists.
        rows(list).get(position).performClick();
    }

    /** Picks a level once the levels have arrived. */
    static void choose(Spinner levels, int position) {
        // Levels arrive asynchronously; the spinner needs at least position + 1 entries before the
        // selection can take.
        await(() -> levels.getAdapter() != null && levels.getAdapter().getCount() > position);
        // Callers wait on the affected list afterwards instead of asserting at once.
        levels.setSelection(position);
    }

    static void pickDate(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.date_btn).performClick();
        // The latest dialog is taken to be the picker that the date button just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, as DatePicker expects.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void leaguesPageOpensTheLeagueAndItsScreens() {
        Activity pager = pager(PagerMainActivity.class, 1);
        RecyclerView leagues = pager.findViewById(R.id.leagues_list);
        awaitTexts(leagues, R.id.name_et, List.of("Arab League Show Jumping", "National Youth League"));
        // The pager also loads the current season into Globals.seasonModel, the first entry of
        // SEASONS.
        await(() -> Globals.seasonModel != null);
        assertEquals("2023-2024", Globals.seasonModel.season);

        click(leagues, 0);
        Activity league = open(MainLeaguesActivity.class, nextStarted(pager));
        assertEquals("Arab League Show Jumping", ((TextView) league.findViewById(R.id.top_tv)).getText().toString());
        league.findViewById(R.id.about_lin).performClick();
        Activity about = open(AboutActivity.class, nextStarted(league));
        // The about screen loads the league's about URL into its web view.
        assertEquals("https://example.org/leagues/arab-league/about", shadowOf((WebView) about.findViewById(R.id.about_wv)).getLastLoadedUrl());
        league.findViewById(R.id.rules_lin).performClick();
        // The rules button starts an intent whose data is the rules document's URL.
        assertEquals("https://example.org/leagues/arab-league/rules.pdf", nextStarted(league).getDataString());
        // Each button must start its own screen and pass the league on as JSON that parses back to
        // the same name.
        int[] buttons = {R.id.lin_events, R.id.lin_champions, R.id.lin_points};
        Class<?>[] screens = {QualifyingEventsActivity.class, ChampoinsActivity.class, PointsActivity.class};
        for (int i = 0; i < 3; i++) {
            league.findViewById(buttons[i]).performClick();
            Intent next = nextStarted(league);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("Arab League Show Jumping", new Gson().fromJson(next.getStringExtra("league"), LeagueModel.class).getName());
        }
    }

    @Test
    public void qualifyingEventOpensItsQualifiersAndTheirPoints() {
        Activity events = openLeague(QualifyingEventsActivity.class);
        RecyclerView seasons = events.findViewById(R.id.seasons_list), list = events.findViewById(R.id.shows_list);
        awaitTexts(seasons, R.id.name_et, SEASONS);
        // Only the current season starts out selected.
        assertEquals(List.of("2023-2024"), selected(seasons));
        awaitTexts(list, R.id.name_et, List.of("Ras Al Khaimah Beach Show", "Riyadh Equestrian Festival", "Al Ain Winter Tour",
                "Sharjah International Show Jumping", "Abu Dhabi Nations Cup", "Dubai Arena Show"));
        // Also waits for every row's logo to load, not only its texts.
        await(() -> rows(list).stream().allMatch(r -> ((ImageView) r.findViewById(R.id.logo_iv)).getDrawable() != null));
        rows(list).get(0).findViewById(R.id.nav_iv).performClick();
        // The nav icon starts a maps intent whose destination parameter is the show's place.
        assertEquals("Ras Al Khaimah", nextStarted(events).getData().getQueryParameter("daddr"));

        click(list, 5);
        Activity event = open(QualifyingEventActivity.class, nextStarted(events));
        assertEquals("Dubai Arena Show", ((TextView) event.findViewById(R.id.name3_et)).getText().toString());
        RecyclerView qualifiers = event.findViewById(R.id.qual_list);
        // Qualifiers are listed by category.
        awaitTexts(qualifiers, R.id.category_et, List.of("Big Tour", "Young Horses 6 yrs"));
        // The second category lists horses; the first lists athletes, each with a rider and horse
        // pair.
        click(qualifiers, 1);
        RecyclerView horses = open(QualPointsActivity.class, nextStarted(event)).findViewById(R.id.qual_list);
        awaitTexts(horses, R.id.name_tv, List.of("Sandstone", "Oasis Spirit", "Golden Dune"));
        assertEquals(List.of("25", "20", "16"), texts(horses, R.id.points_tv));
        click(qualifiers, 0);
        RecyclerView athletes = open(QualPointsActivity.class, nextStarted(event)).findViewById(R.id.qual_list);
        awaitTexts(athletes, R.id.name_tv, List.of("Ahmed Saif", "Faisal Al Rashid", "Omar Al Marzooqi", "Sara Khalid", "Noura Hamad"));
        assertEquals("Ahmed Saif / Golden Dune", texts(athletes, R.id.pair_tv).get(0));
    }

    @Test
    public void championsOfTheLevelWithTheirMedals() {
        Activity champions = openLeague(ChampoinsActivity.class);
        RecyclerView seasons = champions.findViewById(R.id.seasons_list), list = champions.findViewById(R.id.champions_list), horses = champions.findViewById(R.id.horses_list);
        awaitTexts(seasons, R.id.name_et, SEASONS);
        assertEquals(List.of("2023-2024"), selected(seasons));
        awaitTexts(list, R.id.name_et, List.of("Omar Al Marzooqi", "Faisal Al Rashid", "Hamdan Al Ketbi"));
        // The three rows show the first-, second- and third-place drawables in that order.
        assertEquals(List.of("firstplace", "secondplace", "thirdplace"), images(list, R.id.medal_iv));

        // Level 3 lists horses, so the horses list replaces the athletes list.
        choose(champions.findViewById(R.id.levels_spinner), 3);
        awaitTexts(horses, R.id.name_et, List.of("Sandstone", "Oasis Spirit", "Golden Dune"));
        await(() -> horses.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        assertEquals(List.of("firstplace", "secondplace", "thirdplace"), images(horses, R.id.medal_iv));
    }

    /** The medal and background of the silver row once scrolling shows it again for the gold. */
    private static List<String> silverRowShownForGold(RecyclerView list) {
        // Takes the second-place row's holder and rebinds it to position 0, as recycling does when
        // scrolling back up.
        RecyclerView.ViewHolder row = list.getChildViewHolder(rows(list).get(1));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(row, 0);
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        return List.of(res.getResourceEntryName(shadowOf(((ImageView) row.itemView.findViewById(R.id.medal_iv)).getDrawable()).getCreatedFromResId()),
                res.getResourceEntryName(shadowOf(row.itemView.getBackground()).getCreatedFromResId()));
    }

    @Test
    public void championsRowsShownAgainForTheGoldShowTheGoldMedal() {
        Activity champions = openLeague(ChampoinsActivity.class);
        RecyclerView list = champions.findViewById(R.id.champions_list), horses = champions.findViewById(R.id.horses_list);
        awaitTexts(list, R.id.name_et, List.of("Omar Al Marzooqi", "Faisal Al Rashid", "Hamdan Al Ketbi"));
        // The rebound row must show the first-place medal and the grey border background, so
        // binding has to set both instead of keeping the second-place row's.
        assertEquals(List.of("firstplace", "radius_tv_greyborder5"), silverRowShownForGold(list));
        choose(champions.findViewById(R.id.levels_spinner), 3);
        awaitTexts(horses, R.id.name_et, List.of("Sandstone", "Oasis Spirit", "Golden Dune"));
        assertEquals(List.of("firstplace", "radius_tv_greyborder5"), silverRowShownForGold(horses));
    }

    @Test
    public void pointsOfTheLevel() {
        Activity points = openLeague(PointsActivity.class);
        RecyclerView seasons = points.findViewById(R.id.seasons_list), list = points.findViewById(R.id.points1_list), horses = points.findViewById(R.id.points2_list);
        awaitTexts(seasons, R.id.name_et, SEASONS);
        assertEquals(List.of("2023-2024"), selected(seasons));
        awaitTexts(list, R.id.name_tv, List.of("Omar Al Marzooqi", "Faisal Al Rashid", "Hamdan Al Ketbi", "Ahmed Saif",
                "Abdullah Al Sharbatly", "Sara Khalid", "Noura Hamad"));
        // Points are listed highest first; two athletes share 25.
        assertEquals(List.of("36", "32", "25", "25", "16", "12", "10"), texts(list, R.id.points_tv));
        // Only the top two are marked as qualified.
        assertEquals(List.of("yes", "yes", "no", "no", "no", "no", "no"), texts(list, R.id.qualified_tv));

        // Level 4 is a horse level with two horses.
        choose(points.findViewById(R.id.levels_spinner), 4);
        awaitTexts(horses, R.id.name_tv, List.of("Sandstone", "Zahrat"));
        await(() -> horses.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        assertEquals(List.of("25", "20"), texts(horses, R.id.points_tv));
        // Horse rows show the horse icon.
        assertEquals(List.of("horseicon", "horseicon"), images(horses, R.id.type_iv));
    }

    @Test
    public void pointsOfALeagueWithoutSeasonsStillOfferItsLevels() throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data.json"))).getAsJsonObject();
        // Replaces the seasons with an empty array in a copy of the stub data.
        data.add("seasons", new JsonArray());
        Path file = Files.createTempFile("no-seasons", ".json");
        Files.writeString(file, data.toString());
        System.setProperty("ioc.api.url", ApiServer.start(0, push, file).url());
        try {
            Activity points = openLeague(PointsActivity.class);
            Spinner levels = points.findViewById(R.id.levels_spinner);
            // The spinner still gets all five levels even though no season exists.
            await(() -> levels.getAdapter() != null && levels.getAdapter().getCount() == 5);
            assertEquals(0, ((RecyclerView) points.findViewById(R.id.seasons_list)).getAdapter().getItemCount());
        } finally {
            System.setProperty("ioc.api.url", api.url());
        }
    }

    @Test
    public void searchRefusesEmptyTextAndOpensAHorsesResults() {
        Activity search = open(SeachActivity.class, new Intent(RuntimeEnvironment.getApplication(), SeachActivity.class));
        TextView text = search.findViewById(R.id.search_txt);
        RecyclerView list = search.findViewById(R.id.search_list);
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("Required Search Data", text.getError());
        // Empty text makes no request, so the list never gets an adapter.
        assertNull(list.getAdapter());

        text.setText("sa");
        search.findViewById(R.id.search_btn).performClick();
        awaitTexts(list, R.id.name_et, List.of("Sara Khalid", "Ahmed Saif", "Faisal Al Rashid", "Sandstone"));
        // Rider results show the rider icon, and the horse result shows the horse icon.
        assertEquals(List.of("ridericon", "ridericon", "ridericon", "horseicon"), images(list, R.id.flag_iv));
        click(list, 3);
        Activity details = open(SearchDetailsActivity.class, nextStarted(search));
        assertEquals("Sandstone", ((TextView) details.findViewById(R.id.name2_et)).getText().toString());
        RecyclerView results = details.findViewById(R.id.results_list);
        // A horse's results list each event with the athlete who rode it.
        awaitTexts(results, R.id.event_et, List.of("CSIYH1* Dubai", "CSN Ras Al Khaimah"));
        assertEquals(List.of("Omar Al Marzooqi", "Omar Al Marzooqi"), texts(results, R.id.athele_et));
    }

    @Test
    public void searchPageRefusesEmptyTextAndOpensAnAthletesResults() {
        Activity pager = pager(PagerMainActivity.class, 2);
        TextView text = pager.findViewById(R.id.search_txt);
        RecyclerView list = pager.findViewById(R.id.search_list);
        pager.findViewById(R.id.search_btn).performClick();
        assertEquals("Required Search Data", text.getError());
        assertNull(list.getAdapter());

        text.setText("sara");
        pager.findViewById(R.id.search_btn).performClick();
        awaitTexts(list, R.id.name_et, List.of("Sara Khalid"));
        click(list, 0);
        RecyclerView results = open(SearchDetailsActivity.class, nextStarted(pager)).findViewById(R.id.results_list);
        // For an athlete, the athele_et column shows the horse ridden instead.
        awaitTexts(results, R.id.athele_et, List.of("Falcon Bay", "Falcon Bay", "Falcon Bay", "Falcon Bay"));
        assertEquals(List.of("CSI3* Dubai", "CSIO3* Abu Dhabi", "CSIO3* Abu Dhabi", "CSI2* Sharjah"), texts(results, R.id.event_et));
    }

    @Test
    public void choosingSeasonsReloadsTheirLists() {
        Activity events = openLeague(QualifyingEventsActivity.class);
        RecyclerView seasons = events.findViewById(R.id.seasons_list), list = events.findViewById(R.id.shows_list);
        awaitTexts(list, R.id.name_et, List.of("Ras Al Khaimah Beach Show", "Riyadh Equestrian Festival", "Al Ain Winter Tour",
                "Sharjah International Show Jumping", "Abu Dhabi Nations Cup", "Dubai Arena Show"));
        // Clicking a second season adds it: both are selected and the list shows events from both.
        click(seasons, 1);
        assertEquals(SEASONS, selected(seasons));
        awaitTexts(list, R.id.name_et, List.of("Sharjah Autumn Cup", "Dubai Winter Classic", "Ras Al Khaimah Beach Show",
                "Riyadh Equestrian Festival", "Al Ain Winter Tour", "Sharjah International Show Jumping"));
        // Clicking a selected season deselects it and leaves the other one selected.
        click(seasons, 0);
        assertEquals(List.of("2022-2023"), selected(seasons));
        awaitTexts(list, R.id.name_et, List.of("Sharjah Autumn Cup", "Dubai Winter Classic"));
        click(seasons, 1);
        // Deselecting the last season leaves none selected and an empty list.
        assertEquals(List.of(), selected(seasons));
        awaitTexts(list, R.id.name_et, List.of());

        Activity points = openLeague(PointsActivity.class);
        RecyclerView pointSeasons = points.findViewById(R.id.seasons_list), athletes = points.findViewById(R.id.points1_list);
        awaitTexts(pointSeasons, R.id.name_et, SEASONS);
        await(() -> athletes.getAdapter() != null && athletes.getAdapter().getItemCount() == 7);
        // On the points screen the same click leaves only the second season selected, and its
        // points list is empty.
        click(pointSeasons, 1);
        assertEquals(List.of("2022-2023"), selected(pointSeasons));
        awaitTexts(athletes, R.id.name_tv, List.of());
    }

    @Test
    public void levelsKeepTheirListAcrossSeasonsAndSwitchBack() {
        Activity points = openLeague(PointsActivity.class);
        RecyclerView seasons = points.findViewById(R.id.seasons_list), athletes = points.findViewById(R.id.points1_list), horses = points.findViewById(R.id.points2_list);
        awaitTexts(seasons, R.id.name_et, SEASONS);
        choose(points.findViewById(R.id.levels_spinner), 3);
        await(() -> horses.getVisibility() == View.VISIBLE);
        // Changing season keeps the chosen level, so the horses list stays in use, empty for the
        // older season.
        click(seasons, 1);
        awaitTexts(horses, R.id.name_tv, List.of());
        click(seasons, 0);
        // Back on the current season, the same level's horses return and the athletes list stays
        // hidden.
        awaitTexts(horses, R.id.name_tv, List.of("Sandstone", "Oasis Spirit", "Golden Dune"));
        assertEquals(View.GONE, athletes.getVisibility());

        Activity champions = openLeague(ChampoinsActivity.class);
        RecyclerView list = champions.findViewById(R.id.champions_list), champHorses = champions.findViewById(R.id.horses_list);
        Spinner levels = champions.findViewById(R.id.levels_spinner);
        awaitTexts(list, R.id.name_et, List.of("Omar Al Marzooqi", "Faisal Al Rashid", "Hamdan Al Ketbi"));
        choose(levels, 4);
        awaitTexts(champHorses, R.id.name_et, List.of("Sandstone", "Zahrat"));
        // Level 1 is an athletes level, so the athletes list comes back with that level's own
        // order.
        choose(levels, 1);
        awaitTexts(list, R.id.name_et, List.of("Faisal Al Rashid", "Omar Al Marzooqi", "Ahmed Saif"));
        await(() -> list.getVisibility() == View.VISIBLE && champHorses.getVisibility() == View.GONE);
        assertEquals(List.of("firstplace", "secondplace", "thirdplace"), images(list, R.id.medal_iv));
    }

    @Test
    public void datePickerShowsTheEventsStartingThatDay() {
        Activity events = openLeague(QualifyingEventsActivity.class);
        RecyclerView list = events.findViewById(R.id.shows_list);
        // All six events are loaded before any day is picked.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // Month 10 means the eleventh month here; only the event starting on that day remains.
        pickDate(events, 2023, 10, 10);
        awaitTexts(list, R.id.name_et, List.of("Riyadh Equestrian Festival"));
        pickDate(events, 2024, 1, 20);
        awaitTexts(list, R.id.name_et, List.of("Dubai Arena Show"));
        pickDate(events, 2024, 1, 21);
        // A day on which no event starts empties the list.
        awaitTexts(list, R.id.name_et, List.of());
    }
}
