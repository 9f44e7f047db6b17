// Stand-in for the app's backend (not part of the app): referral bonus, withdrawal and the WeChat
// account withdrawals go to.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The referral bonus (OneApi, under oenglish/): the user's income, the withdrawal limits and
 * rules of mine-bonus.json, withdrawal applications and their records, and the bound WeChat
 * account (bound through WeChat sign-in, which is not here; na/bonus/cash/wxaccount keeps what
 * the app sends).
 *
 * <p>A withdrawal is refused (403) without a bound account, below the single minimum, above
 * the single maximum or the balance, beyond the day's number of withdrawals or beyond the day's
 * total. An accepted one waits for review (status 0) and holds its money out of the balance.
 *
 * <p>State per user: "bonus" ({@link Bonus}). Income comes from referrals, which nothing in the
 * app reaches: code among the tests adds it with {@link #addIncome}.
 */
public class BonusApi extends Group {
    private static final AtomicInteger SEQ = new AtomicInteger();

    public BonusApi(StandInServer server) {
        super(server);
        on("na/bonus/detail", this::detail);
        on("na/bonus/cash/rule", this::rule);
        on("na/bonus/cash/limit", this::limit);
        on("na/bonus/cash/apply", this::apply);
        on("na/bonus/cash/record", this::records);
        on("na/bonus/wxaccount/detail", this::account);
        on("na/bonus/cash/appSecret", c -> data.object("mine-bonus.json").get("wxApp"));
        on("na/bonus/cash/wxaccount", this::bindAccount);
    }

    /** A user's bonus: income, withdrawals and the bound account (null until bound). */
    public static class Bonus {
        public final List<Income> income = new ArrayList<>();
        public final List<Cash> cash = new ArrayList<>();
        public JsonObject account;
    }

    public static class Income {
        public long createTime;
        public String remark;
        public double money;
        /** Whether the income can be withdrawn yet. */
        public boolean effective;
    }

    /** A withdrawal. status: 0 waiting, 1 approved, 2 refused, 3 paid, 4 payment failed. */
    public static class Cash {
        public int status;
        public double money;
        public long createTime;
        public Long auditTime;
        public Long payTime;
        public String serialNo;
        public String paymentNo = "";
        public String remark = "";
    }

    public static Bonus bonus(User u) {
        return u.get("bonus", Bonus::new);
    }

    /** Adds referral income (for code among the tests: referrals are not reached by the app). */
    public static void addIncome(User u, double money, String remark, boolean effective) {
        Income i = new Income();
        i.createTime = System.currentTimeMillis();
        i.remark = remark;
        i.money = money;
        i.effective = effective;
        bonus(u).income.add(0, i);
    }

    /** Effective income less what withdrawals hold or took (all but refused and failed ones). */
    static double balance(Bonus b) {
        double sum = 0;
        for (Income i : b.income) {
            if (i.effective) {
                sum += i.money;
            }
        }
        for (Cash c : b.cash) {
            if (c.status != 2 && c.status != 4) {
                sum -= c.money;
            }
        }
        return round(sum);
    }

    private Object detail(Call c) throws ApiError {
        Bonus b = bonus(c.user());
        double pending = 0;
        double total = 0;
        JsonArray records = new JsonArray();
        for (Income i : b.income) {
            total += i.money;
            if (!i.effective) {
                pending += i.money;
            }
            JsonObject r = new JsonObject();
            r.addProperty("createTime", i.createTime);
            r.addProperty("remark", i.remark);
            r.addProperty("money", i.money);
            records.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("bindCashWXID", b.account == null ? 0 : 1);
        o.addProperty("moneyToCash", balance(b));
        o.addProperty("incomeToEffect", round(pending));
        o.addProperty("totalHistoryIncome", round(total));
        o.add("incomeRecordList", records);
        return o;
    }

    private JsonObject limits() {
        return data.object("mine-bonus.json").getAsJsonObject("limit");
    }

    private Object rule(Call c) {
        JsonObject l = limits();
        return String.format(Locale.ROOT, Data.str(data.object("mine-bonus.json"), "rule"),
                price(l.get("minWithdrawMoney").getAsDouble()), price(l.get("maxWithdrawMoney").getAsDouble()),
                l.get("withdrawTimesPerDay").getAsInt(), price(l.get("maxWithdrawTotalMoney").getAsDouble()),
                l.get("withdrawDays").getAsInt());
    }

    /** CashApplyLimitInfoBean: the limits with the user's balance as withdrawMoney. */
    private Object limit(Call c) throws ApiError {
        JsonObject o = limits().deepCopy();
        o.addProperty("withdrawMoney", balance(bonus(c.user())));
        return o;
    }

    private Object apply(Call c) throws ApiError {
        Bonus b = bonus(c.user());
        double money;
        try {
            money = Double.parseDouble(c.required("cashMoney").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "请输入合理有效的金额");
        }
        JsonObject l = limits();
        if (b.account == null) {
            throw new ApiError(403, "请先绑定微信提现账户");
        }
        if (money < l.get("minWithdrawMoney").getAsDouble()) {
            throw new ApiError(403, "单笔提现金额需大于" + price(l.get("minWithdrawMoney").getAsDouble()) + "元");
        }
        if (money > l.get("maxWithdrawMoney").getAsDouble()) {
            throw new ApiError(403, "单笔提现金额需小于" + price(l.get("maxWithdrawMoney").getAsDouble()) + "元");
        }
        if (money > balance(b)) {
            throw new ApiError(403, "可提现余额不足");
        }
        long dayStart = startOfToday();
        int times = 0;
        double today = 0;
        for (Cash x : b.cash) {
            if (x.createTime >= dayStart && x.status != 2 && x.status != 4) {
                times++;
                today += x.money;
            }
        }
        if (times >= l.get("withdrawTimesPerDay").getAsInt()) {
            throw new ApiError(403, "今日提现次数已用完");
        }
        if (today + money > l.get("maxWithdrawTotalMoney").getAsDouble() + 1e-9) {
            throw new ApiError(403, "今日累计提现金额不能超过" + price(l.get("maxWithdrawTotalMoney").getAsDouble()) + "元");
        }
        Cash x = new Cash();
        x.money = round(money);
        x.createTime = System.currentTimeMillis();
        x.serialNo = "TX" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%04d", SEQ.incrementAndGet() % 10000);
        b.cash.add(0, x);
        return null;
    }

    /** CashApplyRecordListBean rows, newest first. */
    private Object records(Call c) throws ApiError {
        JsonArray list = new JsonArray();
        for (Cash x : bonus(c.user()).cash) {
            JsonObject r = new JsonObject();
            r.addProperty("status", x.status);
            r.addProperty("money", x.money);
            r.addProperty("createTime", x.createTime);
            r.addProperty("auditTime", x.auditTime);
            r.addProperty("payTime", x.payTime);
            r.addProperty("serialNo", x.serialNo);
            r.addProperty("paymentNo", x.paymentNo);
            r.addProperty("remark", x.remark);
            list.add(r);
        }
        return list;
    }

    /** BindWxAccountBean of the bound account; null when none is bound. */
    private Object account(Call c) throws ApiError {
        JsonObject a = bonus(c.user()).account;
        return a == null ? null : a.deepCopy();
    }

    /** Binds the WeChat account the app got from WeChat sign-in; every field is needed (400). */
    private Object bindAccount(Call c) throws ApiError {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"appid", "openid", "unionId", "nickName", "realName"}) {
            String v = c.p(k).trim();
            if (v.isEmpty()) {
                throw new ApiError(400, "realName".equals(k) ? "请填写真实姓名" : "请绑定提现的微信账号");
            }
            a.addProperty(k, v);
        }
        bonus(c.user()).account = a;
        return null;
    }

    private static long startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String price(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
