/*
 * Compile-time URL constants: base hosts for testing, sandbox and production environments; nested
 * classes of path suffixes for the trade, personal-fund, fund-query, mobile-data and app-data
 * interfaces, each starting with a slash; and negative error codes. FundDataServiceBase.getApiURL
 * picks between the two Shumibao3 hosts only, and getRequestURL joins a host and a suffix with
 * exactly one slash. The nested classes are inner classes, but their fields are constant
 * variables, so they are read as DataServiceConfig.Nested.Name without any instance.
 */
package com.lanvatra.dataservice;

public class DataServiceConfig {
    /**
     * In the testing set, the trade and fund APIs share one host and differ only by path. The
     * personal-fund API has a host of its own with no path.
     */
    public static final String Testing_Seltadex_TradeOpenApi = "http://test.trade.provider.example/openapi";
    public static final String Testing_Seltadex_MyfundOpenApi = "http://test.openapi.provider.example";
    public static final String Testing_Hundsun_FundApi = "http://test.trade.provider.example/fundapi";

    /**
     * V3 variants appear only in the testing set; the sandbox and production sets have no matching
     * constants.
     */
    public static final String Testing_Seltadex_TradeOpenApi_V3 = "http://test.v3.provider.example/openapi";
    public static final String Testing_Hundsun_FundApi_V3 = "http://test.v3.provider.example/fundapi";


    /**
     * Sandbox follows the testing layout host for host: shared trade host with openapi and fundapi
     * paths, and a separate personal-fund host.
     */
    public static final String Sandbox_Seltadex_TradeOpenApi = "http://sandbox.trade.provider.example/openapi";
    public static final String Sandbox_Seltadex_MyfundOpenApi = "http://sandbox.openapi.provider.example";
    public static final String Sandbox_Hundsun_FundApi = "http://sandbox.trade.provider.example/fundapi";

    /**
     * Production uses HTTPS for the trade and fund APIs but plain HTTP for the personal-fund API.
     */
    public static final String Seltadex_TradeOpenApi = "https://trade.provider.example/openapi";
    public static final String Seltadex_MyfundOpenApi = "http://openapi.provider.example";
    public static final String Hundsun_FundApi = "https://trade.provider.example/fundapi";

    /**
     * These suffixes are kept apart from any host, and getRequestURL does not append them.
     */
    public static final String Get_Json = "/get.json";
    public static final String Post_Json = "/post.json";

    /**
     * getApiURL returns this host for ServerTag.SMBMobileServer. A trailing slash would be
     * harmless, since getRequestURL strips one before adding the URI.
     */
    public static final String Shumibao3_Mobile_Api = "http://mobile.data.provider.example";
    /**
     * getApiURL returns this host for every tag other than SMBMobileServer, which includes
     * SMBFundDataServer.
     */
    public static final String Shumibao3_Pc_Api = "http://funddata.dataserver.provider.example";

    /**
     * A complete report endpoint with its own v2 path, unlike the other hosts, which take a URI
     * suffix.
     */
    public static final String Seltadex_LogServer = "http://log.dataserver.provider.example/v2/report";

    /**
     * 数米网开放接口-交易接口对应地址
     */
    public class OpenApiTradeServiceURI {
        /**
         * 资金接口：GetAvailableFund
         */
        public static final String GetAvailableFund = "/trade_common.getavailablefund";
        /**
         * 资金接口：GetFunds
         */
        public static final String GetFunds = "/trade_cash.getfunds";
        /**
         * 资金接口：CanChange
         */
        public static final String CanChange = "/trade_cash.canchange";
        /**
         * 资金接口：ChangeFund
         */
        public static final String ChangeFund = "/trade_cash.changefund";
        /**
         * 资金接口：GetTakeLimit
         */
        public static final String GetTakeLimit = "/trade_foundation.gettakelimit";
        /**
         * 份额接口：GetFundShares
         */
        public static final String GetFundShares = "/trade_foundation.getfundshares";
        /**
         * 份额接口：GetFundShareByCode
         */
        public static final String GetFundShareByCode = "/trade_foundation.getfundsharesbycode";
        /**
         * 账号接口：GetAccount
         */
        public static final String GetAccount = "/trade_account.getaccount";
        /**
         * 账号接口：AccountAuthorize
         */
        public static final String AccountAuthorize = "/trade_account.authorize";
        /**
         * 账号接口：CheckAccountStatus
         */
        public static final String CheckAccountStatus = "/trade_account.checkaccountstatus";
        /**
         * 账号接口：ChangePassword
         */
        public static final String ChangePassword = "/trade_account.changepassword";
        /**
         * 基金接口：GetPurchaseAgreementList
         */
        public static final String GetPurchaseAgreementList = "/trade_foundation.getpurchaseagreementlist";
        /**
         * 基金接口：GetApplyRecordsByFundCode
         */
        public static final String GetApplyRecordsByFundcode = "/trade_foundation.getapplyrecordsbyfundcode";


        /**
         * Uses the same trade_cash prefix as the fund endpoints above; the path has the form
         * module.method in lowercase.
         */
        public static final String GetCashInfo = "/trade_cash.getcashinfo";

        /**
         * share detail接口
         */
        public static final String GetShareDetail = "/trade_cash.getsharedetail";
        /**
         * 版本3的货基持仓列表接口
         */
        public static final String GetShareListV3 = "/trade_cash.getcashsharelistv3";
        /**
         * 版本3的货基持仓详情接口
         */
        public static final String GetShareDetailV3 = "/trade_cash.getcashsharedetailv3";
        /**
         * Grouped with the V3 cash entries, but its path carries no v3 suffix.
         */
        public static final String GetCashApplyList1 = "/trade_cash.getcashapplylist1";

    }

    /**
     * 数米网开放接口-理财接口对应地址
     */
    public class OpenApiMyFundSerivceURI {

        /**
         * 用户账本接口：GetAccountBooks
         */
        public static final String GetAccountBooks = "/myfund.getaccountbooks";
        /**
         * 持仓统计数据接口：GetHoldStat
         */
        public static final String GetHoldStat = "/myfund.getholdstat";
        /**
         * 持仓统计数据接口：GetHoldstat
         */
        public static final String GetHoldstat = "/myfund.getholdstat";
        /**
         * 交易实时持仓接口：GetRealHold
         */
        public static final String GetRealHold = "/trade_foundation.getrealhold";
        /**
         * 基金持仓列表接口：GetHoldGathers
         */
        public static final String GetHoldGathers = "/myfund.getholdgathers";
        /**
         * History and profit statistics share the myfund prefix with the account-book and
         * hold-statistics calls.
         */
        public static final String GetHoldHistory = "/myfund.getholdhistory";
        public static final String GetProfitstats = "/myfund.getprofitstats";

        /**
         * Favorite calls come in pairs for one item and for many. Each name has its own path, so
         * adding or deleting several favorites needs the plural constant.
         */
        public static final String GetFundFavorites = "/myfund_favorite.getfundfavorites";
        public static final String AddFundFavorite = "/myfund_favorite.addfundfavorite";
        public static final String AddFundFavorites = "/myfund_favorite.addfundfavorites";
        public static final String DeleteFundFavorite = "/myfund_favorite.deletefundfavorite";
        public static final String DeleteFundFavorites = "/myfund_favorite.deletefundfavorites";
        /**
         * Its path differs from the trade class's GetApplyRecordsByFundcode, so the two constants
         * do not address the same endpoint.
         */
        public static final String GetApplyRecordsByFundCode = "/trade_foundation.getapplyrecordsbyfundcodeexxhh";
        /**
         * Grouped with the personal-fund calls but under an actionstat prefix, not myfund.
         */
        public static final String ActionCollect = "/actionstat.actioncollect";

    }

    /**
     * Hundsun Interface
     */
    public class FundApiServiceURI {
        /**
         * 获取个股行业板块列表接口
         */
        public static final String I005_GetValuList = "/valuavgr/getvalulist";
        /**
         * 查询当天交易接口
         */
        public static final String S002_TodayTradeList = "/query/todaytradelist";
        /**
         * 查询历史交易信息接口
         */
        public static final String S003_HisTradeList = "/query/histradelist";
        /**
         * 查询历史确认信息接口
         */
        public static final String S004_HisConfirmList = "/query/hisconfirmlist";
        /**
         * 查询历史分红信息接口
         */
        public static final String S005_HisBonusList = "/query/hisbonuslist";
        /**
         * 查询分红指定删除信息接口
         */
        public static final String T008_WithDrawList = "/tradereq/withdrawlist";
        /**
         * 查询转托管基金接口
         */
        public static final String T010_BonusList = "/tradereq/bonuslist";
    }

    /**
     * 数米移动版服务地址
     */
    public class MobileDataServiceURI {
        /**
         * 可购基金筛选
         */
        public static final String MobileFundFilter = "/FundData/FundFilter.ashx";
        /**
         * 最新净值数据列表
         */
        public static final String MobileLastNetValues = "/FundData/LastNetValues.ashx";

        /**
         * 最新货基年化收益
         */
        public static final String MobileCurrencyFundYield = "/FundData/CurrencyFundYield.ashx";
        /**
         * 最新货基万份收益,七日年化收益
         */
        public static final String MobileLastCurrencyFundNetValues = "/FundData/LastCurrencyFundNetValues.ashx";
        /**
         * 指定时期货基年化,万份收益（历史数据）
         */
        public static final String MobileSpecificCurrencyFundNetValues = "/FundData/SpecificCurrencyFundNetValues.ashx";
        /**
         * 指定时期净值数据（历史数据）
         */
        public static final String MobileSpecificFundNetValues = "/FundData/SpecificFundNetValues.ashx";
        /**
         * 指定时期走势数据（历史数据，封闭基金）
         */
        public static final String MobileSpecificClosedFundNetValues = "/FundData/SpecificClosedFundNetValues.ashx";
        /**
         * 最新涨跌幅数据
         */
        public static final String MobileYield = "/FundData/Yield.ashx";
        /**
         * 同类基金涨幅排名
         */
        public static final String MobileYieldRank = "/FundData/YieldRank.ashx";
        /**
         * 基金简要信息
         */
        public static final String MobileArchiveBase = "/FundData/ArchiveBase.ashx";
        /**
         * 货基排行数据
         */
        public static final String MobileMonetaryRank = "/FundData/MonetaryFundEx.ashx";
        /**
         * 是否可监控定投折扣基金
         */
        public static final String MobileChargeRateDiscount = "/FundData/ChargeRateDiscount.ashx";

        /**
         * 可交易货币基金列表
         */
        public static final String MobileTradeCashFund = "/SeltadexData/TradeCashFund.ashx";

        /**
         * 可交易基金列表
         */
        public static final String MobileTradeAvaiableFund = "/SeltadexData/TradeAvaiableFund.ashx";

        /**
         * 定期基金全历史销售份额数据
         */
        public static final String MobilePeriodSaleVolums = "/FundData/PeriodSaleVolume.ashx";
    }

    /**
     * 数米宝的移动端数据查询接口。
     */
    public class SMBDataServiceURI {
        /**
         * 移动端分段净值数据查询服务地址
         */
        public static final String MobileSubsectionStock = "/mobile_subsection_stocks";
        /**
         * 移动端独立基金全历史数据
         */
        public static final String MobileStockHistory = "/mobile_stock_history";
        /**
         * 移动端可购基金相关数据查询服务地址
         */
        public static final String MobileFundArchive = "/mobile_fund_archive";
        /**
         * 移动端基金内相关数据查询服务地址
         */
        public static final String MobileFundArchiveBase = "/mobile_fund_archive_base";
    }

    /**
     * The codes are negative so they cannot clash with the positive HTTP status codes that
     * FundDataServiceBase.onFailure reports through the same responseCode argument.
     */
    public class ErrorCode {
        /**
         * 运行服务期间发生运行时错误
         */
        public static final int RUNTIME_ERROR = -99;
        /**
         * 运行服务期间发生Socket错误
         */
        public static final int SOCKET_ERROR = -98;
        /**
         * 运行服务期间发生超时错误
         */
        public static final int SOCKET_TIMEOUT = -97;
        /**
         * 运行服务期间连接超时错误
         */
        public static final int CONNECT_TIMEOUT = -96;
        /**
         * 请求成功后 回调"数据处理方法" (如onGetData)处理数据时发生错误(可能服务器格式问题，或是客户端数据处理问题)
         */
        public static final int ON_SUCCESS_ERROR = -100;

    }
}
