/*
 * Builds client requests and sends them over the socket push connection. Almost every method
 * follows the same steps: create a fresh SendBody, set its numeric action code, put the fields,
 * call dealData after the last put, and pass the body to PushManager.sendRequest. Some methods
 * take the acting user's id from UserCache when they are called, some take ids from their
 * arguments, and some send no user id at all. Only requestNewFriends and openRedPacket call
 * checkNetworkUnavailable first and stop when offline. The other methods send whether or not the
 * device is connected. New requests should keep the order put, then dealData, then send.
 */
package com.norlania.juyouba.api;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.socket.PushManager;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.util.Installation;
import com.norlania.juyouba.util.UIUtils;

import java.util.List;

/**
 * Socket 请求静态方法集合
 */
public class SocketRequests {
    /**
     * Sends the auto-login request (action 1004) only when the "autoLogin" preference is true. A
     * preference that was never stored reads as true, so the request is sent until something
     * stores false. The device is identified by UserCache.getUUID(), while sendLogin uses
     * Installation.id.
     */
    public static void sendAutoLogin() {
        if (SPUtils.getInstance().getBoolean("autoLogin", true)) {
            SendBody sendBody = new SendBody();
            sendBody.action = 1004;
            sendBody.put("uuid", UserCache.getUUID());
            sendBody.dealData();
            PushManager.sendRequest(sendBody);
        }
    }

    /**
     * @param isPwd true 密码登录 , false 验证码登录
     */
    public static void sendLogin(boolean isPwd, String val, String name) {
        // Uses the same action 1004 as sendAutoLogin but adds credentials. The one val argument
        // goes under both "password" and "code". LoginType is 0 when isPwd is true and 1
        // otherwise, so sendLogin(false, smsCode, phone) sends LoginType 1, with smsCode in both
        // fields.
        SendBody sb;
        sb = new SendBody();
        sb.action = 1004;
        sb.put("userid", name);
        sb.put("LoginType", isPwd ? 0 : 1);
        sb.put("password", val); // pwd
        sb.put("code", val);
        sb.put("uuid", Installation.id(UIUtils.getContext()));
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * Registration (action 1005) takes every value from its arguments and reads nothing from
     * UserCache, so it does not depend on a cached user. The invite value goes under the key
     * "agncy".
     */
    public static void sendRegister(String name, String pwd, String verifyCode, String invite) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1005;
        sb.put("userid", name);
        sb.put("password", pwd); // pwd
        sb.put("code", verifyCode);
        sb.put("agncy", invite);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 获取登录验证码
     *
     * @param pn 手机号码
     */
    public static void sendLoginCode(String pn) {
        // sendLoginCode and sendBindCardCode both use action 1006 and differ in two ways. The
        // first is gettype: "login" here and "bandCard" there. The second is the key that holds
        // the number: "userid" here and "phone" there.
        SendBody sb;
        sb = new SendBody();
        sb.action = 1006;
        sb.put("userid", pn);
        sb.put("gettype", "login");
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 获取绑卡验证码
     *
     * @param pn 手机号码
     */
    public static void sendBindCardCode(String pn) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1006;
        sb.put("phone", pn);
        sb.put("gettype", "bandCard");
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 获取用户充值账户信息
     *
     * @param userId 用户id
     */
    public static void requestUserInfo(final String userId) {
        // The id comes from the argument rather than UserCache, so the value sent is whatever the
        // caller passes and need not be the cached user.
        SendBody sendBody = new SendBody();
        sendBody.action = 1007;
        sendBody.put("userid", userId);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 获取好友列表
     */
    public static void requestFriends() {
        // Asks only for the cached user's list; no parameter selects another user.
        SendBody sendBody = new SendBody();
        sendBody.action = 1009;
        sendBody.put("userid", UserCache.getId());
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 发消息
     */
    public static void sendMessage(final String friendId, final String message, final int messageType) {
        // The cached user is always the sender and "fid" is the receiver. messageType is sent
        // unchanged as the int given.
        SendBody sendBody = new SendBody();
        sendBody.action = 1010;
        sendBody.put("userid", UserCache.getId());
        sendBody.put("fid", friendId);
        sendBody.put("message", message);
        sendBody.put("messageType", messageType);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 处理好友添加请求
     */
    public static void respondFriendRequest(String id, int choice) {
        // The other user goes under "adduserid". submitAgencyTransfer and requestPay use that same
        // key for the cached user, so what the key holds depends on the action. choice is sent
        // unchanged.
        SendBody body = new SendBody();
        body.action = 1011;
        body.put("userid", UserCache.getId());
        body.put("adduserid", id);
        body.put("choice", choice);
        body.dealData();

        PushManager.sendRequest(body);
    }

    /**
     * 搜索用户
     */
    public static void searchUser(final String uName) {
        // Sends only the search key with no user id, so this request does not read UserCache.
        SendBody sendBody = new SendBody();
        sendBody.action = 1012;
        sendBody.put("key", uName);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /* 请求好友申请列表 */
    public static void requestNewFriends() {
        // When offline, the method returns before it builds a body. checkNetworkUnavailable has
        // already shown the toast, so the caller gets no other signal.
        if (checkNetworkUnavailable())
            return;
        SendBody body = new SendBody();
        body.action = 1013;
        body.put("userid", UserCache.getId());
        body.dealData();
        PushManager.sendRequest(body);
    }

    /**
     * 发送好友申请
     */
    public static void sendFriendRequest(final String friendId, final String message) {
        SendBody sendBody = new SendBody();
        sendBody.action = 1014;
        sendBody.put("userid", UserCache.getId());
        sendBody.put("fid", friendId);
        // The request's postscript uses the key "content", not "message" as sendMessage (action
        // 1010) does.
        sendBody.put("content", message);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 创建房间
     */
    public static void createRoomWithGames(String roomName, int max_count, String[] checkedGames, int money_floor) {
        // This method and createGroup share action 1016 and are told apart only by their fields:
        // "numOfPeople", "games" and "money" here, "memberList" there. The games array is put as
        // one value.
        SendBody sb;
        sb = new SendBody();
        sb.action = 1016;
        sb.put("userid", UserCache.getId());
        sb.put("name", roomName);
        sb.put("numOfPeople", max_count);
        sb.put("games", checkedGames);
        sb.put("money", money_floor);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * memberList is a raw List put as one value; its element type is not checked here.
     */
    public static void createGroup(String name, List memberList) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1016;
        sb.put("userid", UserCache.getId());
        sb.put("name", name);
        sb.put("memberList", memberList);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /* 群组消息 */
    public static void sendGroupMessage(Object gid, Object text, Object type) {
        // gid, text and type are Objects and are put unchanged, so a caller may pass strings or
        // numbers. The fields mirror sendMessage, with "groupid" in place of "fid".
        SendBody sb;
        sb = new SendBody();
        sb.action = 1017;
        sb.put("groupid", gid);
        sb.put("userid", UserCache.getId());
        sb.put("message", text);
        sb.put("messageType", type);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * The user being added comes from the addUserId argument, not UserCache, and no "userid" field
     * is sent. content holds the postscript, the same key sendFriendRequest uses.
     */
    public static void requestJoinGroup(String groupId, String joinType, String content, Object addUserId) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1018;
        sb.put("addUserId", addUserId);
        sb.put("groupid", groupId);
        sb.put("jointype", joinType);
        sb.put("content", content);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * Sends only the cached user id, so it lists that user's groups alone.
     */
    public static void requestGroups() {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1019;
        sb.put("userid", UserCache.getId());
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * The cached user is the one acting, and the member acted on goes under "suid". choice is an
     * int sent unchanged, as in respondFriendRequest.
     */
    public static void handleGroupMember(Object gid, Object fid, int choice) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1020;
        sb.put("userid", UserCache.getId());
        sb.put("groupid", gid);
        sb.put("choice", choice);
        sb.put("suid", fid);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void changeGroupMembers(Object memberIds, String groupId, int subType) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1021;
        sb.put("groupid", groupId);
        sb.put("subType", subType);
        // The members changed go in "subUserId"; subType selects the change under action 1021.
        sb.put("subUserId", memberIds);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * Sends only the cached user id. Unlike requestNewFriends, it does no network check before
     * sending.
     */
    public static void requestJoinRequests() {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1022;
        sb.put("userid", UserCache.getId());
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /* 发单个红包 */
    public static void sendSingleRedPacket(String friendId, String message, String secondPassword, String money) {
        // money is a String here but an Object in sendGroupRedPacket; both methods put it
        // unchanged. The second password travels under "paypsd".
        SendBody sendBody = new SendBody();
        sendBody.action = 1023;
        sendBody.put("userid", UserCache.getId());
        sendBody.put("fid", friendId);
        sendBody.put("message", message);
        sendBody.put("paypsd", secondPassword);
        sendBody.put("money", money);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    public static void sendGroupRedPacket(String message, String gid, Object money, Object mine, int redType, String secondPassword, Object rednum) {
        SendBody sendBody = new SendBody();
        // Group packets use action 1028, not the 1023 of a single packet. redType is the only
        // field typed as a number.
        sendBody.action = 1028;
        sendBody.put("userid", UserCache.getId());
        sendBody.put("message", message);
        sendBody.put("groupid", gid);
        sendBody.put("money", money);
        sendBody.put("mine", mine);
        sendBody.put("redtype", redType);
        // The red packet is paid with the second password, as in sendSingleRedPacket; money, mine and
        // rednum are sent as given Objects.
        sendBody.put("paypsd", secondPassword);
        sendBody.put("rednum", rednum);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    public static void requestGameList() {
        SendBody sendBody = new SendBody();
        // Carries no field beyond action 1030, so the body is the same whatever user is cached.
        sendBody.action = 1030;
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /* 查看个人信息 */
    public static void requestSelfInfo(final String userId) {
        // Sends the cached user as "userid" and the target as "selfid". requestMyInfo passes the
        // cached id, so in that case both fields hold the same value.
        SendBody sendBody = new SendBody();
        sendBody.action = 1031;
        sendBody.put("userid", UserCache.getId());
        sendBody.put("selfid", userId);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /* 查看自己信息 */
    public static void requestMyInfo() {
        // Delegates so that the request for one's own info differs only in that "userid" and
        // "selfid" are equal.
        requestSelfInfo(UserCache.getId());
    }

    public static void requestGroupDetail(final String gid) {
        SendBody sendBody = new SendBody();
        sendBody.action = 1032;
        sendBody.put("groupid", gid);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * Like requestGroupDetail, this sends only a group id and no user id.
     */
    public static void requestRewardPool(final String groupId) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1040;
        sb.put("groupid", groupId);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 拆红包
     */
    public static void openRedPacket(String mid, String groupId) {
        // Checks the network before grabbing. viewRedPacket has no such check and sends even when
        // offline. The group id goes under "gid" here, not the "groupid" key most group requests
        // use.
        if (checkNetworkUnavailable())
            return;
        SendBody sendBody = new SendBody();
        // A request without the "readonly" key grabs the packet when it still can be.
        sendBody.action = 1029;
        sendBody.put("userid", UserCache.getId());
        sendBody.put("mid", mid);
        sendBody.put("gid", groupId);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 查看红包详情
     */
    public static void viewRedPacket(String mid, String groupId) {
        SendBody sendBody = new SendBody();
        // This shares action 1029 with openRedPacket; only the extra "readonly" = 1 key makes it
        // a request for the detail alone, without grabbing.
        sendBody.action = 1029;
        sendBody.put("userid", UserCache.getId());
        sendBody.put("mid", mid);
        sendBody.put("gid", groupId);
        sendBody.put("readonly", 1);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 改二级密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    public static void changePassword(String oldPwd, String newPwd) {
        // The old and new passwords are sent as given, with no comparison or empty check here.
        // setPayPassword (action 1705) instead sends a single "payPwd".
        SendBody sendBody = new SendBody();
        sendBody.action = 1051;
        sendBody.put("oldpwd", oldPwd);
        sendBody.put("newpwd", newPwd);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 请求进入群（游戏房间）
     */
    public static void requestAccessGroup(String groupId) {
        SendBody sendBody = new SendBody();
        sendBody.action = 1055;
        sendBody.put("groupid", groupId);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 修改我的昵称
     */
    public static void changeMyName(String name) {
        // Sends only the new name with no user id. renameGroup reuses the "name" key under action
        // 1200.
        SendBody sendBody = new SendBody();
        sendBody.action = 1060;
        sendBody.put("name", name);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    public static void requestAgencyInfo() {
        SendBody sendBody = new SendBody();
        sendBody.action = 1102;
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 获取返水记录
     */
    public static void requestRecordsPage(final int pageCount, final int pageSize) {
        // pageCount goes under "pagecount" and pageSize under "pagesize". For example,
        // requestRecordsPage(2, 20) sends pagecount 2 and pagesize 20.
        SendBody sendBody = new SendBody();
        sendBody.action = 1103;
        sendBody.put("pagecount", pageCount);
        sendBody.put("pagesize", pageSize);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * Sends the same two paging fields as requestRecordsPage; only the action differs.
     */
    public static void requestAgentsPage(final int pageCount, final int pageSize) {
        SendBody sendBody = new SendBody();
        sendBody.action = 1104;
        sendBody.put("pagecount", pageCount);
        sendBody.put("pagesize", pageSize);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /* 设置用户状态 */
    public static void setUserStatus(String userId, int status) {
        // The target user goes under "uid", and status is an int sent unchanged.
        SendBody sb;
        sb = new SendBody();
        sb.action = 1106;
        sb.put("uid", userId);
        sb.put("status", status);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * Sends action 1107 with no fields, so nothing in the body names which superior to bind.
     */
    public static void bindSuperior() {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1107;
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * The searched id goes under "agencyUid" rather than "userid".
     */
    public static void searchPlayer(String userId) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1108;
        sb.put("agencyUid", userId);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void requestAgencyReport() {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1109;
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 查看用户收益
     *
     * @param userId   用户ID
     * @param userType 用户类型
     */
    public static void requestUserIncome(String userId, int userType) {
        // The target goes under "fid", the key the chat requests use for the other user. userType
        // is an int.
        SendBody sb;
        sb = new SendBody();
        sb.action = 1110;
        sb.put("fid", userId);
        sb.put("usertype", userType);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void requestWithdrawInfo() {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1300;
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 提交个人提现申请
     *
     * @param bankId   银行账号
     * @param bankType 银行卡类型
     */
    public static void submitWithdraw(String userName, String bankId, String amount, Object bankType, String pwd,
                                      int type) {
        // amount is a String sent under "money". bankType fills "type" and the int type fills
        // "optype", so swapping these two arguments changes which field each value lands in.
        SendBody sb;
        sb = new SendBody();
        sb.action = 1301;
        sb.put("money", amount);
        sb.put("account", bankId);
        sb.put("name", userName);
        sb.put("type", bankType);
        sb.put("pwd", pwd);
        sb.put("optype", type);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * setAlias, addToBlackList and deleteFriend all put the target under "targetUser" and differ
     * by action (1501, 1502, 1503). Only setAlias adds "name".
     */
    public static void setAlias(String targetUser, String name) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1501;
        sb.put("targetUser", targetUser);
        sb.put("name", name);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 加入黑名单
     *
     * @param uid 目标用户 id
     */
    public static void addToBlackList(String uid) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1502;
        sb.put("targetUser", uid);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 删除好友
     *
     * @param uid 目标用户 id
     */
    public static void deleteFriend(String uid) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1503;
        sb.put("targetUser", uid);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * 标为未回复
     *
     * @param uid 用户 id
     */
    public static void markUserUnreplied(String uid) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1510;
        sb.put("readUser", uid);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /* 标为未回复 群，id 为 g+群号 */
    public static void markGroupUnreplied(String gid) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1510;
        // Group ids go in the same "readUser" field as user ids, marked with a leading "g", so
        // group "123" is sent as "g123"; markUserUnreplied uses the same action 1510 with a bare user
        // id.
        sb.put("readUser", "g" + gid);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /* 检查网络不可用 */
    public static boolean checkNetworkUnavailable() {
        // Relies on NetworkUtils.isConnected(). When offline it shows the please_check_net toast
        // and returns true so that callers can return early. Otherwise it returns false with no
        // side effect.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(UIUtils.getString(R.string.please_check_net));
            return true;
        }
        return false;
    }

    public static void requestCardInfo(String idCard) {
        SendBody sendBody = new SendBody();
        sendBody.action = 1600;
        // The idCard argument goes under "cid", whereas bindBankCard and confirmBankCard send
        // their cardId argument under "cardId".
        sendBody.put("cid", idCard);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    public static void requestChargeInfo() {
        SendBody sendBody = new SendBody();
        sendBody.action = 1700;
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /**
     * 获取银行卡信息
     */
    public static void requestBindCardInfo() {
        SendBody sendBody = new SendBody();
        sendBody.action = 1701;
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /* 绑卡 */
    public static void bindBankCard(String phone, String name, String bankCardId, String cardId) {
        // Sends no SMS code. The four values go under keys that differ from the parameter order,
        // so each must be matched by key, not by position.
        SendBody sendBody = new SendBody();
        sendBody.action = 1702;
        sendBody.put("phone", phone);
        sendBody.put("bankCardId", bankCardId);
        sendBody.put("name", name);
        sendBody.put("cardId", cardId);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /* 验证银行卡 */
    public static void confirmBankCard(Object name, Object bankCardId, Object cardId, Object phone, Object code) {
        SendBody sendBody = new SendBody();
        sendBody.action = 1703;
        // Action 1703 carries the same fields as bindBankCard (1702) plus the SMS "code"; the code
        // comes from sendBindCardCode.
        sendBody.put("phone", phone);
        sendBody.put("bankCardId", bankCardId);
        sendBody.put("name", name);
        sendBody.put("cardId", cardId);
        sendBody.put("code", code);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    public static void deleteBankCard(final String bid) {
        SendBody sendBody = new SendBody();
        sendBody.action = 1704;
        // The card id goes under a plain "id" key.
        sendBody.put("id", bid);
        sendBody.dealData();
        PushManager.sendRequest(sendBody);
    }

    /* 二级密码 */
    public static void setPayPassword(String password) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1705;
        sb.put("payPwd", password);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void submitAgencyTransfer(String amount, String name, Object opType) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1706;
        // opType is an Object passed through under "opType" in camel case. submitWithdraw and
        // setGroupOption use the lower-case "optype" key.
        sb.put("adduserid", UserCache.getId());
        sb.put("money", amount);
        sb.put("name", name);
        sb.put("opType", opType);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void requestPay(Object amount, Object bankCard) {
        SendBody sb;
        sb = new SendBody();
        // This is the first of two payment steps. It sends the amount under "money" and the card
        // under "bc". performPay (action 1708) then sends the code.
        sb.action = 1707;
        sb.put("adduserid", UserCache.getId());
        sb.put("money", amount);
        sb.put("bc", bankCard);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void performPay(Object code) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1708;
        // The code is checked under the same "adduserid" as requestPay, so both must run
        // for the same logged-in user.
        sb.put("adduserid", UserCache.getId());
        sb.put("code", code);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void requestDrawInfo() {
        SendBody sb;
        sb = new SendBody();
        // The three draw requests differ in what they send. Action 1800 has no fields, 1801 adds
        // "drawType" and 1802 adds "page".
        sb.action = 1800;
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void requestDrawByType(Object type) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1801;
        sb.put("drawType", type);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void requestDrawPage(int page) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1802;
        sb.put("page", page);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * num and pwd are Objects put unchanged, and no UserCache id is added.
     */
    public static void bindAccount(Object num, Object pwd) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1111;
        sb.put("num", num);
        sb.put("pwd", pwd);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void requestChargeHistory(int page, String id, int log_type) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1900;
        sb.put("uid", id);
        // Both log requests send the same keys (uid, page, optype) and differ only by action, 1900
        // here and 1901 in requestConvertHistory.
        sb.put("page", page);
        sb.put("optype", log_type);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    public static void requestConvertHistory(int page, String id, int optype) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1901;
        sb.put("uid", id);
        sb.put("page", page);
        sb.put("optype", optype);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * Sends only the group id, under action 2036, which lies outside the 1000–1900 range that
     * every other request here uses.
     */
    public static void requestGroupNotice(String groupId) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 2036;
        sb.put("groupid", groupId);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /* 改群名字 */
    public static void renameGroup(String groupId, String name) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1200;
        sb.put("groupid", groupId);
        sb.put("name", name);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /* 系统公告 */
    public static void requestPublicNotices() {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1112;
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /* 会员小结 */
    public static void requestSummaryPage(int page, int count) {
        // Uses the same key pair as requestRecordsPage, with page under "pagecount" and count
        // under "pagesize". For example, requestSummaryPage(1, 10) sends pagecount 1 and pagesize
        // 10.
        SendBody sb;
        sb = new SendBody();
        sb.action = 1113;
        sb.put("pagecount", page);
        sb.put("pagesize", count);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * The member id goes under "aUserId". requestAUserPage uses the same key and adds "page".
     */
    public static void requestAUserSummary(String id) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1114;
        sb.put("aUserId", id);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /* 会员 */
    public static void requestAUserPage(String id, int page) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1115;
        sb.put("aUserId", id);
        sb.put("page", page);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * The id goes under the lower-case key "auserid", unlike the "aUserId" of requestAUserSummary.
     * It is put as given, beside "groupid".
     */
    public static void getGroupEnterWay(String id, String groupId) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1116;
        sb.put("auserid", id);
        sb.put("groupid", groupId);
        sb.dealData();
        PushManager.sendRequest(sb);
    }

    /**
     * type is an Object sent unchanged under "optype" with the group id.
     */
    public static void setGroupOption(String groupId, Object type) {
        SendBody sb;
        sb = new SendBody();
        sb.action = 1117;
        sb.put("groupid", groupId);
        sb.put("optype", type);
        sb.dealData();
        PushManager.sendRequest(sb);
    }
}
