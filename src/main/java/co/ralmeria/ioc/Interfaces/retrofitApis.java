/*
 * Declares the app's HTTP API as a Retrofit interface. Each method stands for one request, and its
 * annotations give the verb, the path relative to the base URL, and how each argument becomes a
 * path segment, a query parameter or a JSON body. Every call returns an RxJava Observable that
 * performs the request when subscribed and emits the parsed response. All but two methods,
 * sendToken and sendStatements, ask for JSON through an Accept header.
 */
package co.ralmeria.ioc.Interfaces;

import co.ralmeria.ioc.Models.BaseModel;
import co.ralmeria.ioc.Models.DeclarationBodyModel;
import co.ralmeria.ioc.Models.ForgotPassModel;
import co.ralmeria.ioc.Models.RegisterModel;
import co.ralmeria.ioc.Models.UserModel;
import co.ralmeria.ioc.Responses.AdvsResponse;
import co.ralmeria.ioc.Responses.AthletesResponse;
import co.ralmeria.ioc.Responses.CalendersResponse;
import co.ralmeria.ioc.Responses.ChampionsResponse;
import co.ralmeria.ioc.Responses.CompetitionResponse;
import co.ralmeria.ioc.Responses.CompetitionsResponse;
import co.ralmeria.ioc.Responses.DataObjResponse;
import co.ralmeria.ioc.Responses.DeclarationsResponse;
import co.ralmeria.ioc.Responses.LeagueResponse;
import co.ralmeria.ioc.Responses.LeaguesResponse;
import co.ralmeria.ioc.Responses.LevelsResponse;
import co.ralmeria.ioc.Responses.LoginResponse;
import co.ralmeria.ioc.Responses.NationResultsResponse;
import co.ralmeria.ioc.Responses.NationStartListResponse;
import co.ralmeria.ioc.Responses.NotificationsResponse;
import co.ralmeria.ioc.Responses.PointsResponse;
import co.ralmeria.ioc.Responses.ProfileResponse;
import co.ralmeria.ioc.Responses.ProfileResultsResponse;
import co.ralmeria.ioc.Responses.QualPointsResponse;
import co.ralmeria.ioc.Responses.QualifyingEventResponse;
import co.ralmeria.ioc.Responses.ResultsResponse;
import co.ralmeria.ioc.Responses.SearchResponse;
import co.ralmeria.ioc.Responses.SeasonsResponse;
import co.ralmeria.ioc.Responses.ServiceResponse;
import co.ralmeria.ioc.Responses.ShowResponse;
import co.ralmeria.ioc.Responses.ShowsImpResponse;
import co.ralmeria.ioc.Responses.ShowsResponse;
import co.ralmeria.ioc.Responses.StartListResponse;
import co.ralmeria.ioc.Responses.StatementsResponse;
import co.ralmeria.ioc.Responses.SubmitDeclarationsResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public  interface retrofitApis
{
    /**
     * Sends the same request as login, a POST of a UserModel to oauth/token; the two differ only
     * in name, so what comes back depends on how the caller fills the model.
     */
    @Headers("Accept: application/json")
    @POST("oauth/token")
    Observable<LoginResponse> getRefreshToken(@Body UserModel userModel);
    /**
     * page is always sent, so page 2 requests api/show?page=2.
     */
    @Headers("Accept: application/json")
    @GET("api/show")
    Observable<ShowsResponse> shows(@Query("page") int page);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than after any
     * path in the base URL. It shares its name with the two-argument statements below, but returns
     * shows rather than StatementsResponse.
     */
    @Headers("Accept: application/json")
    @GET("/api/athlete/{id}/show")
    Observable<ShowsResponse> statements(@Path("id") int id);

    /**
     * The id fills the {id} segment and the model goes out as the JSON body, so id 5 posts to
     * api/declaration/5.
     */
    @Headers("Accept: application/json")
    @POST("api/declaration/{id}")
    Observable<SubmitDeclarationsResponse> senddeclaration(@Path("id") int id, @Body DeclarationBodyModel declarationBodyModel);

    @Headers("Accept: application/json")
    @GET("api/notification/mark-as-read")
    Observable<ResultsResponse> markNotificationsAsRead();

    /**
     * Both result searches hit api/result and differ only in the filter key, athlete here and
     * horse in the next method; with passes the caller's string through unchanged.
     */
    @Headers("Accept: application/json")
    @GET("api/result")
    Observable<ProfileResultsResponse> searchathletesresults(@Query("athlete") int athlete, @Query("with") String show);
    @Headers("Accept: application/json")
    @GET("api/result")
    Observable<ProfileResultsResponse> searchhorsesresults(@Query("horse") int horse, @Query("with") String show);


    @Headers("Accept: application/json")
    @GET("api/shows/current")
    Observable<ShowResponse>currentshow();

    /**
     * The fixed query current=true is part of the relative URL, so every call sends it without any
     * parameter.
     */
    @Headers("Accept: application/json")
    @GET("api/show?current=true")
    Observable<ShowsImpResponse>importantshows();

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null show requests only
     * api/statement?athlete=….
     */
    @Headers("Accept: application/json")
    @GET("api/statement")
    Observable<StatementsResponse>statements(@Query("athlete") String athlete,@Query("show") String show);

    @Headers("Accept: application/json")
    @GET("api/declaration/{id}")
    Observable<DeclarationsResponse>declaration(@Path("id") int id);

    /**
     * season goes out under the plural key seasons; with leagueId 3 and page 1 the query ends in
     * league_id=3&page=1.
     */
    @Headers("Accept: application/json")
    @GET("api/calenders")
    Observable<CalendersResponse> calenders(@Query("seasons") String season, @Query("league_id") int leagueId, @Query("page") int page);

    /**
     * Emits the body as a String rather than a model object, as sendToken does.
     */
    @Headers("Accept: application/json")
    @GET("api/countries2")
    Observable<String>countries2();

    /**
     * Has no Accept header and posts the BaseModel as the body.
     */
    @POST("api/dev_tokens")
    Observable<String>sendToken(@Body BaseModel token);

    @Headers("Accept: application/json")
    @GET("api/athlete")
    Observable<AthletesResponse>athletes();

    /**
     * verify and sendResetEmailWeb post the same ForgotPassModel to different endpoints; the
     * second path sits outside api/.
     */
    @Headers("Accept: application/json")
    @POST("api/rider/verify")
    Observable<ServiceResponse> verify(@Body ForgotPassModel transfer);

    @Headers("Accept: application/json")
    @POST("password/email")
    Observable<ServiceResponse> sendResetEmailWeb(@Body ForgotPassModel transfer);

    @Headers("Accept: application/json")
    @POST("register")
    Observable<ServiceResponse> register(@Body RegisterModel registerModel);
    @Headers("Accept: application/json")
    @POST("oauth/token")
    Observable<LoginResponse> login(@Body UserModel user);
    /**
     * Retrofit URL-encodes the path value, so a space in name becomes %20 instead of splitting the
     * path.
     */
    @Headers("Accept: application/json")
    @GET("api/search/{name}")
    Observable<SearchResponse> search(@Path("name") String name);
    @Headers("Accept: application/json")
    @GET("api/user-data")
    Observable<ProfileResponse> userData();
    /**
     * Same endpoint as the profile searches, filtered by competition id instead of athlete or
     * horse.
     */
    @Headers("Accept: application/json")
    @GET("api/result")
    Observable<ResultsResponse>results(@Query("competition") int competition);

    @Headers("Accept: application/json")
    @GET("api/nation-result")
    Observable<NationResultsResponse>nationResult(@Query("competition") int competition);


    @GET("api/announcement")
    @Headers("Accept: application/json")
    Observable<NotificationsResponse> notifications(@Query("since") String since);
    @Headers("Accept: application/json")
    @GET("api/start-list")
    Observable<StartListResponse>startlist(@Query("competition") int competition);

    @Headers("Accept: application/json")
    @GET("api/nation-start-list")
    Observable<NationStartListResponse>nationStartlist(@Query("competition") int competition);

    /**
     * points is overloaded: this form takes a path id and returns qualifying points, while the
     * two-argument form queries by season and league and wraps its result in DataObjResponse.
     */
    @Headers("Accept: application/json")
    @GET("api/points/{id}")
    Observable<QualPointsResponse>points(@Path("id") int id);

    @Headers("Accept: application/json")
    @GET("api/mobile/group7/points")
    Observable<DataObjResponse<PointsResponse>>points(@Query("season_id") int season_id, @Query("league_id") int leage_id);
    @Headers("Accept: application/json")
    @GET("api/horse-points/{id}")
    Observable<QualPointsResponse>pointshorse(@Path("id") int id);
    @Headers("Accept: application/json")
    @GET("api/qualifier/{id}")
    Observable<QualifyingEventResponse>qualifier(@Path("id") int id);

    /**
     * Takes boxed Integers, so either id may be null and is then left out of the query; for
     * example (null, 4) sends only league_id=4.
     */
    @Headers("Accept: application/json")
    @GET("api/group7/athlete/champions")
    Observable<ChampionsResponse>champions(@Query("season_id") Integer season_id,@Query("league_id") Integer league_id);

    @Headers("Accept: application/json")
    @GET("api/mobile/show/{id}")
    Observable<ShowResponse>show(@Path("id") int id);

    @Headers("Accept: application/json")
    @GET("api/league/{id}")
    Observable<LeagueResponse>league(@Path("id") int id);
    @Headers("Accept: application/json")
    @GET("api/league")
    Observable<LeaguesResponse>leagues();

    /**
     * showcompetition and showcompetitions read different endpoints, competition and timetable,
     * for the same id.
     */
    @Headers("Accept: application/json")
    @GET("api/competition/{id}")
    Observable<CompetitionResponse>showcompetition(@Path("id") int id);
    @Headers("Accept: application/json")
    @GET("api/timetable/{id}")
    Observable<CompetitionsResponse>showcompetitions(@Path("id") int id);
    @Headers("Accept: application/json")
    @GET("api/seasons")
    Observable<SeasonsResponse> seasons();
    @Headers("Accept: application/json")
    @GET("api/advertisement")
    Observable<AdvsResponse>advertisement();
    /**
     * Shares api/seasons with seasons(), adding only the league_id filter.
     */
    @Headers("Accept: application/json")
    @GET("api/seasons")
    Observable<SeasonsResponse> getLeagueSeasons(@Query("league_id") int leage_id);

    @Headers("Accept: application/json")
    @GET("api/levels")
    Observable<LevelsResponse> getLevels(@Query("league_id") int leage_id);

    /**
     * A POST with no body and no Accept header; only the id in the path is sent.
     */
    @POST("api/email/statements/{id}")
    Observable<ServiceResponse>sendStatements(@Path("id") int id);


}
