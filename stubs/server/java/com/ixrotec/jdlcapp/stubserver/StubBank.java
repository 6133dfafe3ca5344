package com.ixrotec.jdlcapp.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the app's backend (see StubServer): the in-memory state and its rules. Money is
 * kept in fen (1/100 yuan); loan, transfer and invest sizes are whole yuan, as the app reads them.
 */
final class StubBank {
    /** Bank codes and names in the order of the app's R.array.bank_code (1..16) and banks_array. */
    static final String[] BANK_CODES = {"CMB", "ICBC", "CCB", "ABC", "BOC", "BOCOM", "CEB", "SPDB",
            "HXBC", "GDB", "CITIC", "CIB", "CMBC", "BOBJ", "PAB", "PSBC"};
    static final String[] BANK_NAMES = {"招商银行", "中国工商银行", "中国建设银行", "中国农业银行", "中国银行",
            "交通银行", "中国光大银行", "上海浦东发展银行", "华夏银行", "广发银行", "中信银行", "兴业银行",
            "中国民生银行", "北京银行", "平安银行", "中国邮政储蓄银行"};
    /** Bill type ids are the indexes of the app's ledger filter (0 = all). */
    static final String[] BILL_NAMES = {"全部", "投资", "充值", "提现", "本金回款", "利息回款", "赎回",
            "获取红包", "解锁红包", "其他", "余额生息"};
    static final int INVEST = 1, CHARGE = 2, WITHDRAW = 3, CAPITAL = 4, INTEREST = 5, REDEEM = 6,
            UNLOCK = 8, OTHER = 9, BALANCE_INTEREST = 10;
    /** 余额生息 annual rate in percent. */
    static final BigDecimal BALANCE_RATE = new BigDecimal("3.50");
    static final long REGISTER_GIFT = 5000, SHARE_GIFT = 500, INVITE_AWARD = 1000;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class ApiError extends Exception {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        long id;
        String mobile, password, payPwd, realName, idCard, telephone, invitor, registered;
        int realNameStatus, idFails, payFails;
        long balance;
        boolean yesx;
    }

    static final class Loan {
        long pid, money, unfinish;
        String type, repayType, rate, mcc, onlineEnd;
        int typeId, minInvest, months, days, repayTypeId, mccId, restriction, finished;
        /** The detail screen's project_info, person_info, company_info, risk_info and mortgage. */
        JSONObject info;
        LocalDate fullDate;

        int periods() {
            return months > 0 ? months : 1;
        }

        /** 1 bidding, 2 repaying, 3 paid off. */
        int status() {
            return fullDate == null ? 1 : finished < periods() ? 2 : 3;
        }

        LocalDate due(int period) {
            return months > 0 ? fullDate.plusMonths(period) : fullDate.plusDays(days);
        }

        String title() {
            return type + pid + "号";
        }
    }

    static final class Investment {
        long ipid, principal, paid;
        User user;
        Loan loan;
        Transfer from, selling;
        String date;
        int fromPeriod;
        boolean awarded;

        /** Principal still held: a holding on sale keeps the part not yet bought. */
        long held() {
            return selling != null ? selling.capitalLeft : principal;
        }

        /** 0 once sold in full, else the loan's status. */
        int status() {
            return held() == 0 ? 0 : loan.status();
        }
    }

    static final class Transfer {
        long rid, price, fee, unfinish, capitalLeft;
        Investment seller;
        String publish, done;

        int status() {
            return unfinish > 0 ? 1 : 2;
        }
    }

    static final class Period {
        int number;
        LocalDate date;
        long capital, interest;
        boolean paid;
    }

    static final class Bill {
        User user;
        int type;
        long amount, after;
        String date, summary;
    }

    static final class Card {
        long id;
        User user;
        int typeId;
        String num, city, branch;
        boolean uniq;
    }

    static final class Gift {
        User user;
        String type, time;
        long money;
        boolean unlocked;
    }

    /** A charge order: credited once the payment provider confirms it paid. */
    static final class Order {
        User user;
        long money;
        String summary;
        boolean paid;
    }

    static final class Withdrawal {
        User user;
        long money;
        Card card;
        String date;
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<Long, Loan> loans = new LinkedHashMap<Long, Loan>();
    final Map<Long, Transfer> transfers = new LinkedHashMap<Long, Transfer>();
    final Map<Long, Investment> investments = new LinkedHashMap<Long, Investment>();
    final List<Bill> bills = new ArrayList<Bill>();
    final List<Card> cards = new ArrayList<Card>();
    final List<Gift> gifts = new ArrayList<Gift>();
    final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
    final Map<String, Order> orders = new HashMap<String, Order>();
    final List<String> feedbacks = new ArrayList<String>();
    final Map<String, User> tokens = new HashMap<String, User>();
    final Set<String> kicked = new HashSet<String>();
    /** SMS codes by purpose + "|" + phone, and the last code sent to each phone. */
    final Map<String, String> sms = new HashMap<String, String>();
    final Map<String, String> lastSms = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 1;

    static ApiError err(String code, String message) {
        return new ApiError(code, message);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** A yuan amount with at most two decimals, in fen. */
    static long fen(String yuan) throws ApiError {
        try {
            return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.UNNECESSARY).unscaledValue().longValue();
        } catch (RuntimeException e) {
            throw err("1001", "金额格式不正确");
        }
    }

    static String maskMobile(String m) {
        return m.substring(0, 3) + "****" + m.substring(7);
    }

    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    long nextId() {
        return seq++;
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ---- users, access keys, SMS codes ----

    User user(String mobile) throws ApiError {
        User u = users.get(mobile);
        if (u == null) {
            throw err("1008", "该手机号未注册");
        }
        return u;
    }

    User createUser(String mobile, String password, String invitor) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.telephone = mobile;
        u.password = password;
        // 注册用户的支付密码先与登录密码相同，可经 user/reset-payment-password 修改
        u.payPwd = password;
        u.invitor = invitor;
        u.registered = now();
        users.put(mobile, u);
        addGift(u, "注册红包", REGISTER_GIFT);
        return u;
    }

    /** A new access key; the user's earlier keys are retired (answered with -5 from then on). */
    String issueAk(User u) {
        for (Map.Entry<String, User> e : new ArrayList<Map.Entry<String, User>>(tokens.entrySet())) {
            if (e.getValue() == u) {
                tokens.remove(e.getKey());
                kicked.add(e.getKey());
            }
        }
        String ak = token();
        tokens.put(ak, u);
        return ak;
    }

    User byAk(String ak) throws ApiError {
        User u = ak == null ? null : tokens.get(ak);
        if (u == null) {
            throw kicked.contains(ak) ? err("-5", "您的账号已在其他设备登录") : err("-2", "请先登录");
        }
        return u;
    }

    String sendSms(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(purpose + "|" + phone, code);
        lastSms.put(phone, code);
        return code;
    }

    void useSms(String purpose, String phone, String captcha) throws ApiError {
        String code = sms.get(purpose + "|" + phone);
        if (code == null || !code.equals(captcha)) {
            throw err("1002", "验证码错误");
        }
        sms.remove(purpose + "|" + phone);
    }

    void checkPayPwd(User u, String pwd) throws ApiError {
        if (u.payFails >= 5) {
            throw err("1009", "您已多次输入错误支付密码，请稍后再试");
        }
        if (!u.payPwd.equals(pwd)) {
            u.payFails++;
            throw u.payFails >= 5 ? err("1009", "您已多次输入错误支付密码，请稍后再试") : err("1006", "支付密码不正确");
        }
        u.payFails = 0;
    }

    static void checkVerified(User u) throws ApiError {
        if (u.realNameStatus != 2) {
            throw err("1007", "请先完成实名认证");
        }
        if (u.telephone == null) {
            throw err("1007", "请先绑定手机号");
        }
    }

    // ---- ledger ----

    /** Every balance change goes through here and leaves a bill. */
    void credit(User u, int type, long amount, String summary) {
        u.balance += amount;
        Bill b = new Bill();
        b.user = u;
        b.type = type;
        b.amount = amount;
        b.after = u.balance;
        b.date = now();
        b.summary = summary;
        bills.add(b);
    }

    long billSum(User u, int type) {
        long s = 0;
        for (Bill b : bills) {
            if ((u == null || b.user == u) && b.type == type) {
                s += b.amount;
            }
        }
        return s;
    }

    void addGift(User u, String type, long money) {
        Gift g = new Gift();
        g.user = u;
        g.type = type;
        g.money = money;
        g.time = now();
        gifts.add(g);
        unlockGifts(u);
    }

    long invested(User u) {
        return -billSum(u, INVEST);
    }

    /** A cash gift unlocks into the balance once the user has invested 100 times its amount. */
    void unlockGifts(User u) {
        for (Gift g : gifts) {
            if (g.user == u && !g.unlocked && invested(u) >= g.money * 100) {
                g.unlocked = true;
                credit(u, UNLOCK, g.money, "解锁" + g.type);
            }
        }
    }

    Card safeCard(User u) {
        for (Card c : cards) {
            if (c.user == u && c.uniq) {
                return c;
            }
        }
        return null;
    }

    Card addCard(User u, String num, int typeId, String city, String branch, boolean uniq) throws ApiError {
        if (num == null || !num.matches("\\d{16,20}")) {
            throw err("1001", "银行卡号格式不正确");
        }
        if (typeId < 1 || typeId > BANK_CODES.length) {
            throw err("1001", "请选择银行");
        }
        for (Card c : cards) {
            if (c.num.equals(num)) {
                throw err("1003", "该银行卡已绑定");
            }
        }
        Card c = new Card();
        c.id = nextId();
        c.user = u;
        c.num = num;
        c.typeId = typeId;
        c.city = city;
        c.branch = branch;
        c.uniq = uniq;
        cards.add(c);
        return c;
    }

    // ---- loans, investments, transfers ----

    long interest(Loan l, long principal) {
        BigDecimal p = BigDecimal.valueOf(principal).multiply(new BigDecimal(l.rate));
        p = l.months > 0 ? p.divide(BigDecimal.valueOf(1200), 0, RoundingMode.HALF_UP)
                : p.multiply(BigDecimal.valueOf(l.days)).divide(BigDecimal.valueOf(36500), 0, RoundingMode.HALF_UP);
        return p.longValue();
    }

    /** Repayment periods of a holding: those after it was bought, capital in the last one. */
    List<Period> schedule(Investment i) {
        List<Period> list = new ArrayList<Period>();
        Loan l = i.loan;
        for (int k = i.fromPeriod + 1; k <= l.periods(); k++) {
            Period p = new Period();
            p.number = k;
            p.date = l.fullDate == null ? null : l.due(k);
            p.capital = k == l.periods() ? i.held() : 0;
            p.interest = interest(l, i.held());
            p.paid = k <= l.finished;
            list.add(p);
        }
        return list;
    }

    List<Investment> holdings(User u) {
        List<Investment> list = new ArrayList<Investment>();
        for (Investment i : investments.values()) {
            if (i.user == u && i.status() != 0) {
                list.add(0, i);
            }
        }
        return list;
    }

    Investment investment(User u, long ipid) throws ApiError {
        Investment i = investments.get(ipid);
        if (i == null || i.user != u) {
            throw err("1008", "投资记录不存在");
        }
        return i;
    }

    Loan loan(long pid) throws ApiError {
        Loan l = loans.get(pid);
        if (l == null) {
            throw err("1008", "项目不存在");
        }
        return l;
    }

    Transfer transfer(long rid) throws ApiError {
        Transfer t = transfers.get(rid);
        if (t == null) {
            throw err("1008", "债权不存在");
        }
        return t;
    }

    private Investment hold(User u, Loan l, Transfer from, long principal, long paid) {
        Investment i = new Investment();
        i.ipid = nextId();
        i.user = u;
        i.loan = l;
        i.from = from;
        i.principal = principal;
        i.paid = paid;
        i.date = now();
        i.fromPeriod = l.finished;
        investments.put(i.ipid, i);
        return i;
    }

    private void afterInvest(User u, boolean first) {
        unlockGifts(u);
        User inviter = u.invitor == null ? null : users.get(u.invitor);
        if (first && inviter != null) {
            credit(inviter, OTHER, INVITE_AWARD, "邀请好友" + maskMobile(u.mobile) + "投资奖励");
        }
    }

    private void checkAmount(User u, long money, long open) throws ApiError {
        if (money <= 0 || money > open) {
            throw err("1001", "投资金额须在1到" + open + "元之间");
        }
        if (money * 100 > u.balance) {
            throw err("1005", "余额不足，请先充值");
        }
    }

    Investment invest(User u, Loan l, long money) throws ApiError {
        checkVerified(u);
        if (l.status() != 1) {
            throw err("1007", "该项目已满标");
        }
        checkAmount(u, money, l.unfinish);
        if (money < l.minInvest && money != l.unfinish) {
            throw err("1001", "投资金额不能低于起投金额" + l.minInvest + "元");
        }
        boolean first = invested(u) == 0;
        credit(u, INVEST, -money * 100, "投资" + l.title());
        l.unfinish -= money;
        if (l.unfinish == 0) {
            l.fullDate = LocalDate.now();
        }
        Investment i = hold(u, l, null, money * 100, money * 100);
        afterInvest(u, first);
        return i;
    }

    /** Buying (part of) a transfer: the buyer holds a share of the principal, the seller is paid. */
    Investment buy(User u, Transfer t, long money) throws ApiError {
        checkVerified(u);
        Investment s = t.seller;
        if (s.user == u) {
            throw err("1007", "不能购买自己转让的债权");
        }
        if (t.status() != 1 || s.loan.status() != 2) {
            throw err("1007", "该债权已转让完毕");
        }
        checkAmount(u, money, t.unfinish);
        boolean first = invested(u) == 0;
        long share = money == t.unfinish ? t.capitalLeft : t.capitalLeft * money / t.unfinish;
        credit(u, INVEST, -money * 100, "购买债权" + s.loan.title());
        credit(s.user, REDEEM, money * 100, "债权" + s.loan.title() + "转让");
        t.unfinish -= money;
        t.capitalLeft -= share;
        Investment i = hold(u, s.loan, t, share, money * 100);
        if (t.unfinish == 0) {
            t.done = now();
            credit(s.user, REDEEM, -t.fee * 100, "债权" + s.loan.title() + "转让手续费");
        }
        afterInvest(u, first);
        return i;
    }

    boolean canRedeem(Investment i) {
        return i.status() == 2 && i.selling == null && i.loan.finished >= i.loan.restriction
                && i.loan.finished < i.loan.periods() - 1;
    }

    /** Transfer price bounds in whole yuan: {min, max, fee}. */
    long[] redeemBounds(Investment i) {
        long capital = i.held() / 100;
        long fee = (capital * 5 + 999) / 1000;
        return new long[]{capital * 9 / 10, capital, fee};
    }

    Transfer redeem(User u, Investment i, long price, String payPwd) throws ApiError {
        checkPayPwd(u, payPwd);
        if (!canRedeem(i)) {
            throw err("1007", "该投资暂不能赎回");
        }
        long[] b = redeemBounds(i);
        if (price < b[0] || price > b[1]) {
            throw err("1001", "转让金额须在" + b[0] + "到" + b[1] + "元之间");
        }
        Transfer t = new Transfer();
        t.rid = nextId();
        t.seller = i;
        t.price = price;
        t.unfinish = price;
        t.fee = b[2];
        t.capitalLeft = i.principal;
        t.publish = now();
        transfers.put(t.rid, t);
        i.selling = t;
        return t;
    }

    /** Pays the next period of a repaying loan to everyone holding it. */
    int repayPeriod(Loan l) throws ApiError {
        if (l.status() != 2) {
            throw err("1007", "该项目不在还款中");
        }
        int k = ++l.finished;
        int paid = 0;
        for (Investment i : investments.values()) {
            if (i.loan == l && i.held() > 0 && k > i.fromPeriod) {
                String what = l.title() + " 第" + k + "/" + l.periods() + "期";
                credit(i.user, INTEREST, interest(l, i.held()), what + "利息");
                if (k == l.periods()) {
                    credit(i.user, CAPITAL, i.held(), what + "本金");
                }
                paid++;
            }
        }
        return paid;
    }

    /** One day of 余额生息 for every user who has it on. */
    void settleDay() {
        for (User u : users.values()) {
            long amount = BigDecimal.valueOf(u.balance).multiply(BALANCE_RATE)
                    .divide(BigDecimal.valueOf(36500), 0, RoundingMode.DOWN).longValue();
            if (u.yesx && amount > 0) {
                credit(u, BALANCE_INTEREST, amount, "余额生息");
            }
        }
    }
}
