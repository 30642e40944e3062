/*
 * Declares each server call as a Retrofit method, and Api builds the one implementation with Gson.
 * A call's path is the string in its @POST, not its Java name: homepageEntry posts to
 * homepage_entry. That path is relative, so it is appended to the base URL's path, which Retrofit
 * requires to end in a slash. The body is the Gson JSON of the param, with inherited fields such
 * as sessionId included, null fields left out and unset numbers sent as 0. Nothing is sent until
 * the returned Call is enqueued, usually with a MyCallback, and Retrofit runs each Call once, so a
 * retry needs call.clone().
 */
package com.renrevia.app.folk.common.net;

import com.renrevia.app.folk.common.civil.bean.CivilInstitutionResult;
import com.renrevia.app.folk.common.civil.bean.CivilListParam;
import com.renrevia.app.folk.common.civil.bean.CivilListResult;
import com.renrevia.app.folk.common.civil.bean.PolicyConsultationDetailResult;
import com.renrevia.app.folk.common.mentality.bean.CommentListRequestBean;
import com.renrevia.app.folk.common.mentality.bean.CommentListResult;
import com.renrevia.app.folk.common.mentality.bean.MentalityEntryResult;
import com.renrevia.app.folk.common.mentality.bean.MentalityPersonInfoRequestBean;
import com.renrevia.app.folk.common.mentality.bean.MentalityPersonInfoResult;
import com.renrevia.app.folk.common.net.param.RescuParam;
import com.renrevia.app.folk.common.net.param.TypeParam;
import com.renrevia.app.folk.common.net.result.CityResult;
import com.renrevia.app.folk.common.net.result.CommunityInfoResult;
import com.renrevia.app.folk.common.net.result.GpsListResult;
import com.renrevia.app.folk.common.net.result.RescueResult;
import com.renrevia.app.folk.common.smartAlarm.bean.param.AlarmPostParam;
import com.renrevia.app.folk.common.smartAlarm.bean.resultBean.AlarmInfoResult;
import com.renrevia.app.folk.common.baishi.bean.QaReplyCreateRequestBean;
import com.renrevia.app.folk.common.baishi.bean.QaReplyListResult;
import com.renrevia.app.folk.common.baishi.bean.QaSaveReplyResult;
import com.renrevia.app.folk.common.baishi.bean.QaSubReplyListRequestBean;
import com.renrevia.app.folk.common.desktop.bean.ClientSettingResult;
import com.renrevia.app.folk.common.desktop.bean.PushConfigResult;
import com.renrevia.app.folk.common.home.bean.MomentListNewResult;
import com.renrevia.app.folk.common.home.bean.MomentRequestBean;
import com.renrevia.app.folk.common.home.bean.WeatherResult;
import com.renrevia.app.folk.common.myhometown.bean.HomeTownEntryResult;
import com.renrevia.app.folk.common.news.bean.NewsEntryResult;
import com.renrevia.app.folk.common.news.bean.NewsListRequestBean;
import com.renrevia.app.folk.common.news.bean.NewsListResult;
import com.renrevia.app.folk.common.net.param.ChooseReplyAsAnswerParam;
import com.renrevia.app.folk.common.net.param.CommentsParam;
import com.renrevia.app.folk.common.net.param.OffsetParam;
import com.renrevia.app.folk.common.net.param.QuestionChildReplyParam;
import com.renrevia.app.folk.common.net.param.QuestionListParam;
import com.renrevia.app.folk.common.net.param.QuestionParam;
import com.renrevia.app.folk.common.net.param.TraceCommentParam;
import com.renrevia.app.folk.common.net.param.TraceListParam;
import com.renrevia.app.folk.common.net.param.group.question.QuestionReplyParam;
import com.renrevia.app.folk.common.net.param.question.QuestionDelReplyParam;
import com.renrevia.app.folk.common.net.param.question.ReplyParam;
import com.renrevia.app.folk.common.net.result.group.QuestionReplyListResult;
import com.renrevia.app.folk.common.net.result.group.QuestionResultDetail;
import com.renrevia.app.folk.common.net.result.group.TraceQuestionListResult;
import com.renrevia.app.folk.common.net.result.group.question.GroupQuestionReplyResult;
import com.renrevia.app.folk.common.net.result.group.question.GroupQuestionResult;
import com.renrevia.app.folk.common.net.result.question.QuestionReplyChildResult;
import com.renrevia.app.folk.common.net.param.LoginParam;
import com.renrevia.app.folk.common.net.param.PushTokenParam;
import com.renrevia.app.folk.common.net.param.MomentParam;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.param.SessionAndThirdPartyParam;
import com.renrevia.app.folk.common.net.param.SessionIdParam;
import com.renrevia.app.folk.common.net.param.homepage.HomepageEntryParam;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.param.UserParam;
import com.renrevia.app.folk.common.net.param.capable.SuperiorListIndexParam;
import com.renrevia.app.folk.common.net.param.capable.VolunteerCategoryResult;
import com.renrevia.app.folk.common.net.param.event.ActivityListParam;
import com.renrevia.app.folk.common.net.param.group.GroupApplyParam;
import com.renrevia.app.folk.common.net.param.group.GroupListIndexParam;
import com.renrevia.app.folk.common.net.param.moment.MomentCollectParam;
import com.renrevia.app.folk.common.net.param.moment.MomentReplyParam;
import com.renrevia.app.folk.common.net.result.ContactDetailResult;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.GroupDetailResult;
import com.renrevia.app.folk.common.net.result.GroupListResult;
import com.renrevia.app.folk.common.net.result.LoginResult;
import com.renrevia.app.folk.common.net.result.VersionResult;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.net.result.homepage.HomepageEntryResult;
import com.renrevia.app.folk.common.net.result.interact.InteractResult;
import com.renrevia.app.folk.common.net.result.moment.CapableListResult;
import com.renrevia.app.folk.common.net.result.moment.MomentFavourResult;
import com.renrevia.app.folk.common.net.result.moment.MomentResult;
import com.renrevia.app.folk.common.net.result.superior.VolunteerListResult;
import com.renrevia.app.folk.common.net.result.user.FriendDetailsResult;
import com.renrevia.app.folk.common.net.result.user.FriendResult;
import com.renrevia.app.folk.common.workstation.bean.RecallResignRequestBean;

import com.renrevia.app.folk.common.net.param.ContactInviteParam;
import com.renrevia.app.folk.common.net.param.ContactListParam;
import com.renrevia.app.folk.common.net.param.GroupCreateParam;
import com.renrevia.app.folk.common.net.param.PublishListParam;
import com.renrevia.app.folk.common.net.param.user.FriendApplyParam;
import com.renrevia.app.folk.common.net.result.RegionDetailResult;
import com.renrevia.app.folk.common.net.result.group.GroupCreateStatusResult;
import com.renrevia.app.folk.common.net.result.user.ContactListResult;
import com.renrevia.app.folk.common.net.result.user.FriendApplyResult;
import com.renrevia.app.folk.common.net.result.user.PublishListResult;
import com.renrevia.app.folk.common.myhometown.bean.InfoSearchRequestBean;
import com.renrevia.app.folk.common.net.param.info.InfoParam;
import com.renrevia.app.folk.common.net.result.news.InfoListResult;

import com.renrevia.app.folk.common.net.param.OffsetParam;
import com.renrevia.app.folk.common.net.param.SearchParam;
import com.renrevia.app.folk.common.net.param.village.VillageImageUploadParam;
import com.renrevia.app.folk.common.net.result.village.VillageEntryResult;
import com.renrevia.app.folk.common.net.result.village.VillageMomentsResult;
import com.renrevia.app.folk.common.net.result.village.VillageOverviewResult;

import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussDetailResult;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListRequestBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListResult;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListRequestBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListResult;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussSubReplyListRequestBean;

import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyCreateRequestBean;
import com.renrevia.app.folk.common.net.param.SessionIdOffsetParam;
import com.renrevia.app.folk.common.net.result.like.FavorListResult;
import com.renrevia.app.folk.common.net.result.moment.MomentSaveReplyResult;

import com.renrevia.app.folk.common.baishi.bean.QaReplyDetailResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's calls: each posts its param as JSON to the path of the call's name.
 */
public interface UserBiz {

    /**
     * LoginParam has no sessionId field, so this body holds only account and password.
     */
    @POST("login")
    Call<LoginResult> login(@Body LoginParam param);

    // the home page
    @POST("homepage_entry")
    Call<HomepageEntryResult> homepage_entry(@Body SessionParam param);

    // the older home page's feed posts to the same path with an offset and a category
    @POST("homepage_entry")
    Call<HomepageEntryResult> homepageEntry(@Body HomepageEntryParam param);

    /**
     * The body holds only sessionId; no place or coordinates are posted.
     */
    @POST("local_weather")
    Call<WeatherResult> local_weather(@Body SessionParam param);

    /**
     * The path is camelCase while local_weather and push_config beside it use underscores; the
     * string must match the server exactly, so keep it as is when renaming the method.
     */
    @POST("homepageSettings")
    Call<ClientSettingResult> homepageSettings(@Body SessionParam param);

    /**
     * Reads the push settings with the session alone; handing the device's token to the server is
     * the separate pushInfo call.
     */
    @POST("push_config")
    Call<PushConfigResult> push_config(@Body SessionParam param);

    /**
     * A session-only body, like hometown_entry, news_entry and villageEntry.
     */
    @POST("interactEntry")
    Call<InteractResult> interactEntry(@Body SessionParam param);

    @POST("hometown_entry")
    Call<HomeTownEntryResult> hometown_entry(@Body SessionParam param);

    // moments
    @POST("moment_list")
    Call<MomentListNewResult> moment_list(@Body MomentRequestBean param);

    /**
     * Sends the new state, not a toggle: a MomentParam built without setValue posts value 0, the
     * unlike state.
     */
    @POST("momentFavour")
    Call<MomentFavourResult> momentFavour(@Body MomentParam param);

    /**
     * Takes the same MomentCollectParam as momentSticky; only the path differs.
     */
    @POST("momentCollected")
    Call<EmptyResult> momentCollected(@Body MomentCollectParam param);

    /**
     * Reuses MomentParam, so its value field is posted too, as 0 unless set.
     */
    @POST("momentDelete")
    Call<StatusResult> momentDelete(@Body MomentParam param);

    // a moment with its comments and their first replies
    @POST("momentFindOne")
    Call<MomentResult> momentFindOne(@Body MomentParam param);

    // a comment on a moment, or a reply under one of its comments
    @POST("momentReply")
    Call<MomentSaveReplyResult> momentReply(@Body MomentReplyParam param);

    // volunteer activities
    @POST("activityCategoryList")
    Call<VolunteerCategoryResult> activityCategoryList(@Body SessionParam param);

    /**
     * Same param and result as activityMyActivityList; only the path differs.
     */
    @POST("activityList")
    Call<VolunteerListResult> activityList(@Body ActivityListParam param);

    @POST("activityMyActivityList")
    Call<VolunteerListResult> activityMyActivityList(@Body ActivityListParam param);

    // capable people and groups
    @POST("capableIndex")
    Call<CapableListResult> capableIndex(@Body SuperiorListIndexParam param);

    // groupIndex and contactDetail come in two forms: both post to the same path, each with its
    // own param
    @POST("groupIndex")
    Call<GroupListResult> groupIndex(@Body GroupListIndexParam param);

    /**
     * Java picks the overload at compile time from the argument's declared type. A value typed as
     * plain SessionParam matches neither groupIndex and does not compile, so pass a SessionIdParam
     * to use this form.
     */
    @POST("groupIndex")
    Call<GroupListResult> groupIndex(@Body SessionIdParam param);

    /**
     * Takes a plain SessionParam, unlike either groupIndex, yet answers with the same
     * GroupListResult.
     */
    @POST("groupIndexAll")
    Call<GroupListResult> groupIndexAll(@Body SessionParam param);

    /**
     * The group is named only by SessionAndIdParam's id, which is posted even when it is 0.
     */
    @POST("groupDetail")
    Call<GroupDetailResult> groupDetail(@Body SessionAndIdParam param);

    @POST("groupApply")
    Call<StatusResult> groupApply(@Body GroupApplyParam param);

    // contacts
    @POST("friendList")
    Call<FriendResult> friendList(@Body SessionParam param);

    @POST("friendFindOne")
    Call<FriendDetailsResult> friendFindOne(@Body UserParam param);

    /**
     * Both overloads post to contactDetail; on the wire they differ only in the key, id here and
     * thirdParty in the other.
     */
    @POST("contactDetail")
    Call<ContactDetailResult> contactDetail(@Body SessionAndIdParam param);

    /**
     * If thirdParty is null, Gson leaves it out and the body holds only sessionId.
     */
    @POST("contactDetail")
    Call<ContactDetailResult> contactDetail(@Body SessionAndThirdPartyParam param);

    // news: the modules of the News tab, and a module's articles (by keyword when searching)
    @POST("news_entry")
    Call<NewsEntryResult> news_entry(@Body SessionParam param);

    @POST("news_list")
    Call<NewsListResult> news_list(@Body NewsListRequestBean param);
    // questions, answers, policy advices and events
    @POST("questionFromGroup")
    Call<GroupQuestionResult> questionFromGroup(@Body OffsetParam param);

    /**
     * Pages with the same OffsetParam and GroupQuestionResult as questionFromGroup; only the path
     * differs.
     */
    @POST("questionReceived")
    Call<GroupQuestionResult> questionReceived(@Body OffsetParam param);

    /**
     * questionFindOne, policyFindOne and policyEventFindOne all answer with QuestionResultDetail.
     * This one gets its id from QuestionParam's questionId, and the other two from
     * SessionAndIdParam's id.
     */
    @POST("questionFindOne")
    Call<QuestionResultDetail> questionFindOne(@Body QuestionParam param);

    /**
     * Keyed by the JSON field id, not questionId.
     */
    @POST("policyFindOne")
    Call<QuestionResultDetail> policyFindOne(@Body SessionAndIdParam param);

    @POST("policyEventFindOne")
    Call<QuestionResultDetail> policyEventFindOne(@Body SessionAndIdParam param);

    /**
     * QuestionListParam posts sessionId, questionId and offset. An unset questionId goes as 0, and
     * an unset offset as 0, which asks for the first page.
     */
    @POST("questionReplyList")
    Call<QuestionReplyListResult> questionReplyList(@Body QuestionListParam param);

    @POST("traceList")
    Call<TraceQuestionListResult> traceList(@Body TraceListParam param);

    @POST("questionReply")
    Call<GroupQuestionReplyResult> questionReply(@Body QuestionReplyParam param);

    /**
     * Answers with QuestionReplyChildResult, not the GroupQuestionReplyResult of questionReply,
     * though both add a reply.
     */
    @POST("questionChildReply")
    Call<QuestionReplyChildResult> questionChildReply(@Body QuestionChildReplyParam param);

    @POST("questionReplyLike")
    Call<EmptyResult> questionReplyLike(@Body ReplyParam param);

    /**
     * Only sessionId and replyId are posted; the body names no question.
     */
    @POST("adoptReply")
    Call<EmptyResult> adoptReply(@Body ChooseReplyAsAnswerParam param);

    /**
     * Takes the same QuestionParam as questionFindOne, so one param object can serve both.
     */
    @POST("questionDelete")
    Call<StatusResult> questionDelete(@Body QuestionParam param);

    @POST("questionDeleteReply")
    Call<StatusResult> questionDeleteReply(@Body QuestionDelReplyParam param);

    /**
     * CommentsParam inherits questionId, so the body is sessionId, questionId, content and stars.
     * A null content is left out, while unset stars are sent as 0.
     */
    @POST("starsComment")
    Call<EmptyResult> starsComment(@Body CommentsParam param);

    @POST("traceComment")
    Call<EmptyResult> traceComment(@Body TraceCommentParam param);

    // replies of a Q&A reply
    @POST("qa_subReply_list")
    Call<QaReplyListResult> qa_subReply_list(@Body QaSubReplyListRequestBean param);

    /**
     * Answers with QaSaveReplyResult, while residentDiscuss_subReply_create answers with
     * MomentSaveReplyResult.
     */
    @POST("qa_subReply_create")
    Call<QaSaveReplyResult> qa_subReply_create(@Body QaReplyCreateRequestBean param);

    /**
     * Takes question.ReplyParam, the same type as questionReplyLike, though it removes a reply to
     * a moment.
     */
    @POST("momentDeleteReply")
    Call<StatusResult> momentDeleteReply(@Body ReplyParam param);

    // the hometown tab: info modules and their search, pinning moments
    @POST("infoEntry")
    Call<InfoListResult> infoEntry(@Body InfoParam param);

    /**
     * Answers with the same InfoListResult as infoEntry, though the two take different params.
     */
    @POST("info_search")
    Call<InfoListResult> info_search(@Body InfoSearchRequestBean param);

    @POST("momentSticky")
    Call<EmptyResult> momentSticky(@Body MomentCollectParam param);

    // residents' discussion: the list (by keyword), a discussion, its replies and results
    @POST("residentDiscuss_list")
    Call<ResidentDiscussListResult> residentDiscuss_list(@Body ResidentDiscussListRequestBean param);

    @POST("residentDiscuss_detail")
    Call<ResidentDiscussDetailResult> residentDiscuss_detail(@Body SessionAndIdParam param);

    @POST("residentDiscuss_reply_list")
    Call<ResidentDiscussReplyListResult> residentDiscuss_reply_list(@Body ResidentDiscussReplyListRequestBean param);

    /**
     * Sub-replies come back in the same ResidentDiscussReplyListResult as the replies of the list
     * call above.
     */
    @POST("residentDiscuss_subReply_list")
    Call<ResidentDiscussReplyListResult> residentDiscuss_subReply_list(@Body ResidentDiscussSubReplyListRequestBean param);

    /**
     * Creating a sub-reply answers with MomentSaveReplyResult, the type momentReply returns.
     */
    @POST("residentDiscuss_subReply_create")
    Call<MomentSaveReplyResult> residentDiscuss_subReply_create(@Body ResidentDiscussReplyCreateRequestBean param);

    /**
     * SessionIdOffsetParam's constructor leaves id unset, so assign id before the call; otherwise
     * id 0 is posted.
     */
    @POST("residentDiscuss_like_list")
    Call<FavorListResult> residentDiscuss_like_list(@Body SessionIdOffsetParam param);

    // whether a reply is still there; a like on a question (the Q&A calls the discussion uses)
    @POST("qa_reply_detail")
    Call<QaReplyDetailResult> qa_reply_detail(@Body SessionAndIdParam param);

    /**
     * Posts only sessionId and id; nothing in the body says whether to like or unlike.
     */
    @POST("qa_like")
    Call<EmptyResult> qa_like(@Body SessionAndIdParam param);

    // the village: its entries and picture, overview tiles, page and moments
    @POST("villageEntry")
    Call<VillageEntryResult> villageEntry(@Body SessionParam param);

    @POST("villageImageUpload")
    Call<EmptyResult> villageImageUpload(@Body VillageImageUploadParam param);

    @POST("villageIndex")
    Call<VillageOverviewResult> villageIndex(@Body SessionParam param);

    @POST("villageMoments")
    Call<VillageMomentsResult> villageMoments(@Body OffsetParam param);

    /**
     * SearchParam adds no field to OffsetParam, so this body has the same keys as villageMoments:
     * sessionId, offset and ts when it is set.
     */
    @POST("villageMomentsMore")
    Call<VillageMomentsResult> villageMomentsMore(@Body SearchParam param);

    // work station
    @POST("revoke")
    Call<EmptyResult> revoke(@Body RecallResignRequestBean param);

    // the service tab: help requests, alarms
    @POST("communityInfo")
    Call<CommunityInfoResult> communityInfo(@Body SessionIdParam param);

    /**
     * RescuParam posts type, groupId and the coordinates, which go as strings exactly as the
     * caller formatted them.
     */
    @POST("rescueAlarm")
    Call<RescueResult> rescueAlarm(@Body RescuParam param);

    @POST("endRescue")
    Call<EmptyResult> endRescue(@Body SessionAndIdParam param);

    @POST("gpsList")
    Call<GpsListResult> gpsList(@Body TypeParam param);

    /**
     * A session-only body: no offset is posted, so the list is not requested in pages.
     */
    @POST("cityList")
    Call<CityResult> cityList(@Body SessionParam param);

    /**
     * The path starts with a capital A and is posted exactly as written.
     */
    @POST("AlarmPost")
    Call<AlarmInfoResult> AlarmPost(@Body AlarmPostParam param);

    // psychological service
    @POST("psychological")
    Call<MentalityEntryResult> psychological(@Body SessionParam param);

    @POST("consultant")
    Call<MentalityPersonInfoResult> consultant(@Body MentalityPersonInfoRequestBean param);

    @POST("comment_consultant")
    Call<CommentListResult> comment_consultant(@Body CommentListRequestBean param);

    // civil affairs
    @POST("civil_institution")
    Call<CivilInstitutionResult> civil_institution(@Body SessionParam param);

    @POST("civil_list")
    Call<CivilListResult> civil_list(@Body CivilListParam param);

    @POST("civil_policy_detail")
    Call<PolicyConsultationDetailResult> civil_policy_detail(@Body SessionAndIdParam param);

    // a group's name and description, the phone's contacts and friend requests, regions, the
    // user's publications and favourites
    @POST("groupSave")
    Call<GroupCreateStatusResult> groupSave(@Body GroupCreateParam param);

    /**
     * Posts the whole contact list in one body; if the list is null, Gson leaves it out.
     */
    @POST("contactList")
    Call<ContactListResult> contactList(@Body ContactListParam param);

    @POST("friendApply")
    Call<FriendApplyResult> friendApply(@Body FriendApplyParam param);

    /**
     * The body is sessionId and cellPhone; a number that was never set is left out.
     */
    @POST("contactInvite")
    Call<EmptyResult> contactInvite(@Body ContactInviteParam param);

    @POST("regionDetail")
    Call<RegionDetailResult> regionDetail(@Body SessionAndIdParam param);

    /**
     * The constructor sets type and offset, so both are always posted. The inherited ts is left
     * out unless setTs is called.
     */
    @POST("publishList")
    Call<PublishListResult> publishList(@Body PublishListParam param);

    // the app itself
    @POST("versionCheck")
    Call<VersionResult> versionCheck(@Body SessionParam param);

    /**
     * Sends the token under the key token, with the session; a null token is left out.
     */
    @POST("pushInfo")
    Call<EmptyResult> pushInfo(@Body PushTokenParam param);
}
