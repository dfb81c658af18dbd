/*
 * Sends SOAP calls to the configured API endpoint and turns each call's JSON result string into
 * public fields on a per-call descriptor object. Each inner SoapMethodBase subclass fixes a remote
 * method name and its result property, builds its request in getRequest and fills its fields in
 * parseItem. invokeSoapRequestParseResponse wraps that request in a SOAP 1.1 envelope with an
 * AuthHeader, sends it, and hands the response body to parseItem. On failure, saveSoapError stores
 * a copy of the request with password values masked, plus the response, for later upload through
 * the wdsAPPReportError descriptor. The context given to invokeSoapRequestParseResponse is kept in
 * a field that the error path reads; the descriptors are inner classes, so each one is created
 * through a SOAPTask instance.
 */
package com.ixletia.eslite.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Recommand.Recommand;
import com.ixletia.eslite.Recommand.RecommandClass;
import com.ixletia.eslite.Task.AbortableTask;
import com.ixletia.eslite.book.Book;
import com.ixletia.eslite.book.BookDetail;
import com.ixletia.eslite.book.BookMain;
import com.ixletia.eslite.book.ProductFlag;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.customClass.StringPair;
import com.ixletia.eslite.dm.DM;
import com.ixletia.eslite.dm.DMMeta;
import com.ixletia.eslite.event.Event;
import com.ixletia.eslite.message.MemberMessage;
import com.ixletia.eslite.model.Buy;
import com.ixletia.eslite.model.ECouponList;
import com.ixletia.eslite.model.ECouponStatus;
import com.ixletia.eslite.model.ECouponStore;
import com.ixletia.eslite.model.ECouponType;
import com.ixletia.eslite.store.BrandDetail;
import com.ixletia.eslite.store.GourmetStore;
import com.ixletia.eslite.store.Store;
import com.ixletia.eslite.store.WineStore;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.ixletia.eslite.wdsAPPStartRequestBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Request work goes through invokeSoapRequestParseResponse rather than doInBackground. Callers
 * build a descriptor with task.new SomeDesc(...), pass it in, and read the descriptor's public
 * fields when it comes back non-null.
 */
public class SOAPTask extends AsyncTask<Object, Void, Integer> implements
		AbortableTask {

	/**
	 * Log tag used by the request and error paths below.
	 */
	String TAG = "SOAPTask";

	protected static final int SERVER_ERROR = 111;
	/**
	 * Result of the request could not be completed (e.g. no network
	 * connection).
	 */
	protected static final int NETWORK_ERROR = 112;

	protected static final int CANCELLED = 113;
	/**
	 * Result flag indicating a successful request.
	 */
	protected static final int SUCCESS = 114;
	/**
	 * Result flag indicating an unknown error.
	 */
	protected static final int UNKNOW_FAIL = 115;

	/**
	 * Key sent inside the UserToken header.
	 */
	private static final String ECODE_TYPE = "YOUR_ECODE_KEY";

	/**
	 * XML element and JSON key names for requests and responses. Several constants share one
	 * value: PROP_KEYWORD, PROP_KEY_WORD and PROP_STRKEYWORD are all strKeyword, PROP_ECOUPONCLASS
	 * equals PROP_ECOUPON_CLASS, and PROP_LASTBUYDAY equals PROP_LASTBUYDATE. Either name of such
	 * a pair produces the same element, so renaming one does not rename the other. The strPwd,
	 * strNewPwd and strPassword values also feed the masking pattern in saveSoapError.
	 */
	private static final String PROPSTRCODE = "strCode";
	private static final String PROP_ACCGUID = "AccGUID";
	private static final String PROP_ACTIONCLASS = "ActionClass";
	private static final String PROP_ACTIONS_NAME = "Actions_Name";
	private static final String PROP_ACTION_ID = "Action_ID";
	private static final String PROP_ADDCOUNT = "AddCount";
	private static final String PROP_ADDENDDATE = "AddEndDate";
	private static final String PROP_ADDMONEY = "AddMoney";
	private static final String PROP_ADDPOINT = "AddPoint";
	private static final String PROP_ADDRESS = "Address";
	private static final String PROP_ADDRESS_ZIPCODE = "Address_ZipCode";
	private static final String PROP_ADDSTARTDATE = "AddStartDate";
	private static final String PROP_ALLTRANSFERPOINT = "AllTransferPoint";
	private static final String PROP_APP_IMAGE_LIST = "APPImageList";
	private static final String PROP_AREALIST = "AreaList";
	private static final String PROP_ASKQUESTIONTYPE = "AskQuestionType";
	private static final String PROP_ATTENTION = "Attention";
	private static final String PROP_BIRTHDAY = "Birthday";
	private static final String PROP_BUYDATE = "BuyDate";
	private static final String PROP_BUYITEM = "BuyItems";
	private static final String PROP_BUYITEMLIST = "BuyItemList";
	private static final String PROP_BUYPRICE = "BuyPrice";
	private static final String PROP_BUYQTY = "BuyQty";
	private static final String PROP_BUYSTORE = "BuyStore";
	private static final String PROP_BUYSUM = "BuySum";
	private static final String PROP_BUY_LIST = "BuyList";
	private static final String PROP_BUY_SUM_LIST = "BuySumList";
	private static final String PROP_CARDAPPLYDATE = "CardApplyDate";
	private static final String PROP_CARDENDDATE = "CardEndDate";
	private static final String PROP_CARDIMG = "CardImg";
	public static final String PROP_CARDIMGURL = "CardImgUrl";
	private static final String PROP_CARDKIND = "CardKind";
	private static final String PROP_CARDNO = "CardNo";
	private static final String PROP_CARDSTARTDATE = "CardStartDate";
	private static final String PROP_CHILD = "Child";
	private static final String PROP_CLASS_ID = "Class_ID";
	private static final String PROP_CLASS_LIST = "ClassList";
	private static final String PROP_CLASS_NAME = "Class_Name";
	private static final String PROP_CODE = "Code";
	private static final String PROP_CONTENT = "Content";
	public static final String PROP_COUPONAMOUNT = "CouponAmount";
	private static final String PROP_COUPON_CLASS = "strCouponClass";
	private static final String PROP_COUPON_CONTENT = "CouponContent";
	private static final String PROP_COUPON_STATUS = "strCouponStatus";
	private static final String PROP_COUPON_TYPE = "strCouponType";
	private static final String PROP_CURRPOINT = "CurrPoint";
	private static final String PROP_DEVICE = "strDeviceName";
	private static final String PROP_DEVICE_TOKEN = "strDeviceToken";
	private static final String PROP_DM_LIST = "DMList";
	private static final String PROP_ECOUPONCLASS = "EcouponClass";
	private static final String PROP_ECOUPONSTATUS = "EcouponStatus";
	private static final String PROP_ECOUPON_CLASS = "EcouponClass";
	private static final String PROP_ECOUPON_STATUS = "EcouponStatus";
	private static final String PROP_EMAIL = "Email";
	private static final String PROP_ENDDATE = "EndDate";
	private static final String PROP_END_DATE = "End_Date";
	private static final String PROP_EXPIRE = "Expire";
	public static final String PROP_EXPIRELIST = "ExpireList";
	private static final String PROP_EXPIREPOINT = "ExpirePoint";
	private static final String PROP_EXPIREYEAR = "ExpireYear";
	private static final String PROP_FACEBOOK_URL = "Facebook_URL";
	private static final String PROP_FEE = "Fee";
	private static final String PROP_FILESTREAM = "strfilefilestream";
	private static final String PROP_FILESTREAM2 = "Strfilefilestream2";
	private static final String PROP_FILESTREAM3 = "Strfilefilestream3";
	private static final String PROP_FIRSTBUYDATE = "FirstBuyDate";
	private static final String PROP_FORCUST = "ForCust";
	private static final String PROP_FORCUSTNAME = "ForCustName";
	private static final String PROP_FORPOINT = "ForPoint";
	private static final String PROP_GETPOINT = "GetPoint";
	private static final String PROP_GRAPHCODE = "GraphCode";
	private static final String PROP_GRAPHCODEIMG = "GraphCodeImg";
	public static final String PROP_GREETINGS = "Greetings";
	private static final String PROP_GUID = "GUID";
	private static final String PROP_HOLDTYPE = "HoldType";
	private static final String PROP_ID = "ID";
	private static final String PROP_ID_NUMBER = "ID_Number";
	private static final String PROP_IMAGE_URL_LIST = "ImageUrlList";
	private static final String PROP_INHABITEAREA = "InhabitedArea";
	private static final String PROP_INTERESTITEM = "InterestItem";
	private static final String PROP_INVOICENO = "InvoiceNo";
	private static final String PROP_INVOICEPRICE = "InvoicePrice";
	private static final String PROP_JOINPLACE = "JoinPlace";
	private static final String PROP_KEYWORD = "strKeyword";
	private static final String PROP_KEY_WORD = "strKeyword";
	private static final String PROP_LASTBUYDATE = "LastBuyDate";
	public static final String PROP_LASTBUYDAY = "LastBuyDate";
	private static final String PROP_MAIN_TITLE = "Main_Title";
	private static final String PROP_MARRY = "Marry";
	private static final String PROP_METHODTOKEN = "MethodToken";
	private static final String PROP_MOBILEPHONE = "MobilePhone";
	private static final String PROP_NAME = "Name";
	private static final String PROP_NATIONALITY = "Nationality";
	private static final String PROP_NATIONALITYCLASS = "strNationality";
	public static final String PROP_NEWMSG = "NewsMsg";
	private static final String PROP_NEWSLIST = "NewsList";
	private static final String PROP_OCCUPATION = "Occupation";
	private static final String PROP_OFF_SET = "strOffset";
	private static final String PROP_ORDER_DATETIME = "Order_DateTime";
	private static final String PROP_ORDER_ID = "Order_ID";
	private static final String PROP_OUTPOINT = "OutPoint";
	private static final String PROP_OVERTIMER = "OverTimer";
	private static final String PROP_PHONE_AREA = "Phone_Area";
	private static final String PROP_PHONE_EXT = "Phone_Ext";
	private static final String PROP_PHONE_TEL = "Phone_Tel";
	private static final String PROP_POINT_LIST = "PointList";
	private static final String PROP_PRODUCTNAME = "ProductName";
	private static final String PROP_PUSHINTEREST = "PushInterest";
	private static final String PROP_PUSHSTORE = "PushStore";
	private static final String PROP_PUSH_INTEREST = "PushInterest";
	private static final String PROP_PUSH_STORE = "PushStore";
	public static final String PROP_RC = "RC";
	private static final String PROP_REACHCOUNT = "ReachCount";
	private static final String PROP_REACHMONEY = "ReachMoney";
	private static final String PROP_REACHMSG = "ReachMsg";
	private static final String PROP_RESULTCONTENT = "ResultContent";
	public static final String PROP_RM = "RM";
	private static final String PROP_RV = "RV";
	private static final String PROP_SECONDPHONE_AREA = "SecondPhone_Area";
	private static final String PROP_SECONDPHONE_TEL = "SecondPhone_Tel";
	private static final String PROP_SEX = "Sex";
	private static final String PROP_SHOWING_NAME = "Showing_Name";
	private static final String PROP_SHOWING_SEQ_NO = "Showing_SeqNo";
	private static final String PROP_STARTDATE = "StartDate";
	private static final String PROP_START_DATE = "Start_Date";
	private static final String PROP_STORE = "Store";
	private static final String PROP_STORENAME = "StoreName";
	private static final String PROP_STORE_ID = "strStore_ID";
	private static final String PROP_STRACTION = "strAction";
	private static final String PROP_STRACTIONCLASS = "strActionClass";
	private static final String PROP_STRACTION_ID = "strAction_ID";
	private static final String PROP_STRACTION_PRODUCT_ID = "strActionProd_ID";
	private static final String PROP_STRACTION_PRODUCT_NAME = "strActionProd_Name";
	private static final String PROP_STRADDRESS = "strAddress";
	private static final String PROP_STRADDRESS_ZIPCODE = "strAddress_ZipCode";
	private static final String PROP_STRAREA_ID = "strArea_ID";
	private static final String PROP_STRASKQUESTIONTYPE = "strAskQuestionType";
	private static final String PROP_STRAUTHOR = "strAuthor";
	private static final String PROP_STRBIRTH = "strBirth";
	private static final String PROP_STRBIRTHDAY = "strBirthday";
	private static final String PROP_STRBRAND_ID = "strBrand_ID";
	private static final String PROP_STRCARDNO = "strCardNo";
	private static final String PROP_STRCARD_NO = "strCard_No";
	private static final String PROP_STRCHILD = "strChild";
	private static final String PROP_STRCLASS = "strClass";
	private static final String PROP_STRCLASS_ID = "strClass_ID";
	private static final String PROP_STRCODE = "strCode";
	private static final String PROP_STRCONTENT = "strContent";
	public static final String PROP_STRCOUPONID = "strCouponID";
	private static final String PROP_STRDEVICETOKEN = "strDeviceToken";
	private static final String PROP_STRDM_ID = "strDm_ID";
	private static final String PROP_STRECOUPONCLASS = "strECouponClass";
	private static final String PROP_STRECOUPONSTATUS = "strECouponStatus";
	private static final String PROP_STREMAIL = "strEmail";
	private static final String PROP_STREMAIL2 = "strEmail2";
	private static final String PROP_STRENDDATE = "strEndDate";
	private static final String PROP_STREND_DATE = "strEnd_Date";
	private static final String PROP_STRFLAG = "strFlag";
	public static final String PROP_STRGUID = "strGUID";
	private static final String PROP_STRHOLDTYPE = "strHoldType";
	private static final String PROP_STRID = "strID";
	private static final String PROP_STRID_NUMBER = "strID_Number";
	private static final String PROP_STRINHABITEDAREA = "strInhabitedArea";
	private static final String PROP_STRINTERESTITEM = "strInterestItem";
	private static final String PROP_STRJOINPLACE = "strJoinPlace";
	private static final String PROP_STRKEYWORD = "strKeyword";
	private static final String PROP_STRLIST_PRICE = "strList_Price";
	private static final String PROP_STRMARRY = "strMarry";
	private static final String PROP_STRMEMO = "strMemo";
	private static final String PROP_STRMESSAGE_ID = "strMessage_ID";
	private static final String PROP_STRMOBILEPHONE = "strMobilePhone";
	private static final String PROP_STRMobile_OS = "strMobileOS";
	private static final String PROP_STRNAME = "strName";
	private static final String PROP_STRNEWPWD = "strNewPwd";
	private static final String PROP_STRNOW_PAGE = "strNowPage";
	private static final String PROP_STROCCUPATION = "strOccupation";
	private static final String PROP_STROFFSET = "strOffset";
	private static final String PROP_STRORDER_TYPE = "strOrder_Type";
	private static final String PROP_STRPAGE_NO = "strPageNo";
	private static final String PROP_STRPHONE = "strPhone";
	private static final String PROP_STRPHONE_AREA = "strPhone_Area";
	private static final String PROP_STRPHONE_EXT = "strPhone_Ext";
	private static final String PROP_STRPHONE_TEL = "strPhone_Tel";
	private static final String PROP_STRPROD_ID = "strProd_ID";
	private static final String PROP_STRPROD_NAME = "strProd_Name";
	private static final String PROP_STRPROVE = "strProve";
	private static final String PROP_STRPUBLISHER = "strPublisher";
	private static final String PROP_STRPUSHINTEREST = "strPushInterest";
	private static final String PROP_STRPUSHSTORE = "strPushStore";
	private static final String PROP_STRPWD = "strPwd";
	private static final String PROP_STRQTY = "strQty";
	private static final String PROP_STRSECONDPHONE_AREA = "strSecondPhone_Area";
	private static final String PROP_STRSECONDPHONE_TEL = "strSecondPhone_Tel";
	private static final String PROP_STRSEX = "strSex";
	private static final String PROP_STRSORT_ID = "strSorting";
	private static final String PROP_STRSTARTDATE = "strStartDate";
	private static final String PROP_STRSTART_DATE = "strStart_Date";
	private static final String PROP_STRSTORE_ID = "strStore_ID";
	private static final String PROP_STRSTORE_NAME = "strStore_Name";
	public static final String PROP_STRSYSTOKEN = "strSysToken";
	private static final String PROP_STRTEL = "strTel";
	private static final String PROP_STRTOKEN = "strToken";
	private static final String PROP_STR_APIURL = "strAPIURL";
	private static final String PROP_STR_APPNAME = "strAPPName";
	private static final String PROP_STR_APPVER = "strAPPVer";
	private static final String PROP_STR_CELLULAR_STATUS = "strCellularStatus";
	private static final String PROP_STR_CELLULAR_TYPE = "strCellularType";
	private static final String PROP_STR_CLASS_ID = "strClass_ID";
	private static final String PROP_STR_DEVICE_IP = "strDeviceIP";
	private static final String PROP_STR_DEVICE_MODEL = "strDeviceModel";
	private static final String PROP_STR_DEVICE_SN = "strDeviceSN";
	private static final String PROP_STR_ERROR_TIME = "strErrorTime";
	private static final String PROP_STR_FLAG = "strFlag";
	private static final String PROP_STR_HTTP_CODE = "strHttpCode";
	private static final String PROP_STR_OPEN_CODE = "strOpenCode";
	private static final String PROP_STR_OS = "strOS";
	private static final String PROP_STR_OSVER = "strOSVer";
	private static final String PROP_STR_PASSWORD = "strPassword";
	private static final String PROP_STR_POST_DATA = "strPostData";
	private static final String PROP_STR_RESPONSE_DATA = "strResponseData";
	private static final String PROP_STR_SECONDCLASS_ID = "strSecondClass_ID";
	private static final String PROP_STR_SYS_EXP_MSG = "strSysExpMsg";
	private static final String PROP_STR_TELECOM = "strTelecom";
	private static final String PROP_STR_WIFISTATUS = "strWIFIStatus";
	private static final String PROP_SUMPOINT = "SumPoint";
	private static final String PROP_SYSTOKEN = "SysToken";
	private static final String PROP_TOKEN = "strToken";
	private static final String PROP_TOTAL = "Total";
	private static final String PROP_TRANSFERTOKEN = "TransferToken";
	private static final String PROP_UNITPRICE = "UnitPrice";
	private static final String PROP_USEPOINT = "UsePoint";
	private static final String PROP_USE_ACTION = "UseAction";
	private static final String PROP_USE_DATE_TIME = "UseDateTime";
	private static final String PROP_USE_POINT = "UsePoint";
	private static final String PROP_VERIFY_CODE = "strVerifyCode";
	public static final String PROP_VIEWNAME = "ViewName";
	public static final String PROP_VIEWVALUE = "ViewValue";
	private static final String PROP_WARNINGTIMER = "WarningTimer";
	private static final String PROP_ZIPCODE = "ZipCode";
	private static final String PROP_ZIPCODELIST = "ZIPCodeList";

	/**
	 * input type.
	 */
	private static final String VAL_ID = "I";
	/**
	 * input type.
	 */
	private static final String VAL_CARD = "C";
	private static final String VAL_LOGIN = "L";
	private static final String VAL_RECOGNITION = "R";

	/**
	 * Set at the start of every invokeSoapRequestParseResponse call and read by saveSoapError. It
	 * holds the context of the most recent call made through this task instance, so the error path
	 * always uses the context of the request that just failed.
	 */
	private Context context;

	/**
	 * Builds a fresh transport for each call against GlobalConstant.ESLITE_API_URL, with a timeout
	 * of 45 * 1000 = 45000 milliseconds.
	 */
	private static HttpTransportSE getHttpTransportSE() {
		final HttpTransportSE ht = new HttpTransportSE(
				GlobalConstant.ESLITE_API_URL, 45 * 1000);
		// With debug on, the transport keeps requestDump and responseDump after a call.
		// saveSoapError reads both dumps when a call fails; with debug off they stay null, and the
		// stored report loses its request and response text.
		ht.debug = true;
		return ht;
	}

	/**
	 * Returns the string at propName, or defaultStr when the key is missing or holds JSON null,
	 * since isNull is true in both cases. Any exception, including a null jobj, is swallowed and
	 * also yields defaultStr. The descriptors use it for optional keys; for example, a response
	 * {"RC":0} read for "Name" with default "" gives "".
	 */
	private String getStringAntiNull(JSONObject jobj, String propName,
			String defaultStr) {
		String retStr = defaultStr;
		try {
			if (!jobj.isNull(propName)) {
				retStr = jobj.getString(propName);
			}
		} catch (Exception e) {
		}

		return retStr;
	}

	@Override
	protected Integer doInBackground(Object... params) {

		return null;
	}

	/**
	 * Sends one descriptor's request and parses the reply into that same descriptor, then returns
	 * it. The method returns null in two cases: when the body is null, and when a non-rethrown
	 * exception occurs, such as a JSONException from parseItem, the InterruptedException raised on
	 * cancellation, or a ClassCastException. SoapFault, IOException and NullPointerException are
	 * rethrown to the caller. Each failure path except one calls saveSoapError first; the
	 * exception is a wdsAPPReportError request.
	 */
	protected SoapMethodBase invokeSoapRequestParseResponse(Context context,
			SoapMethodBase soapMethod) throws Exception {
		// Stored before anything can fail, because every catch block below may call saveSoapError,
		// which reads this field.
		this.context = context;
		String connectMethod;
		final String SOAP_ACTION = "http://tempuri.org/"
				+ soapMethod.getMethodName();
		final HttpTransportSE ht = getHttpTransportSE();

		SoapObject objResponse = null;

		SoapObject objRequest = null;

		try {

			objRequest = soapMethod.getRequest();

			// The header is a single AuthHeader element in the tempuri.org namespace. Its two
			// child elements, UserToken and UserAgent, are added below in that order.
			Element[] header = new Element[1];
			header[0] = new Element().createElement("http://tempuri.org/",
					"AuthHeader");
			header[0].setPrefix(null, "http://tempuri.org/");

			Element elementToken = new Element();
			elementToken.setName("UserToken");

			// UserToken joins three values with commas: a new random GUID, ECODE_TYPE and the
			// current time string. The joined text is passed through Utility.encodeBase64. The
			// value is rebuilt on every call, so two requests never reuse the same GUID part.
			elementToken.addChild(
					Node.TEXT,
					Utility.encodeBase64(Utility.getRandomGUID()
							+ ","
							+ ECODE_TYPE
							+ ","
							+ Utility.getTimeString()));

			header[0].addChild(Node.ELEMENT, elementToken);

			// UserAgent carries the string from AppHelper.getSoapHeaderUserAgent for this context,
			// passed through Utility.encodeBase64 like the token.
			Element elementUserA = new Element();
			elementUserA.setName("UserAgent");
			elementUserA.addChild(Node.TEXT,
					Utility.encodeBase64(AppHelper.getSoapHeaderUserAgent(context)));
			header[0].addChild(Node.ELEMENT, elementUserA);

			// The envelope uses SOAP 1.1 with the descriptor's request as the body. dotNet selects
			// ksoap2's .NET-style serialization, and both encoding fields are set to UTF-8 to
			// match the XML declaration set on the transport.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(objRequest);
			envelope.dotNet = true;
			envelope.encodingStyle = "UTF-8";
			envelope.enc = "UTF-8";
			envelope.headerOut = header;
			envelope.setAddAdornments(false);
			connectMethod = SOAP_ACTION;

			// Replaces the transport's default XML declaration so the request starts with an
			// explicit UTF-8 declaration.
			ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

			// Cancellation is checked only once, just before the network call. The
			// InterruptedException falls into the generic catch, not a rethrowing one, so a
			// cancelled call is recorded through saveSoapError and this method returns null.
			if (isCancelled()) {
				throw new InterruptedException("Interrupt method: "
						+ soapMethod.getMethodName());
			}
			envelope.implicitTypes = true;
			// Blocks until the server replies or the 45000 ms timeout from getHttpTransportSE
			// expires. This is why the method must run off the main thread.
			ht.call(connectMethod, envelope);
			// bodyIn is cast to SoapObject. If it holds another type, the ClassCastException
			// reaches the generic catch and the method returns null.
			objResponse = (SoapObject) envelope.bodyIn;

			// A null body skips parsing and falls through to the null return at the end, without
			// calling saveSoapError.
			if (objResponse != null) {
				SoapObject mainObject = objResponse;
				// parseItem runs inside this try. A JSONException it rethrows lands in the generic
				// catch, which records an error and returns null; a NullPointerException raised
				// while parsing is rethrown.
				soapMethod.parseItem(mainObject);
				return soapMethod;
			}
		} catch (final SoapFault e) {
			Log.e(TAG, "--- Occur SoapFault ---");

			// A failing error report is not recorded again, so sending a queued report can never
			// queue another report about itself.
			if(!soapMethod.getMethodName().equals("wdsAPPReportError"))
			{
				saveSoapError(ht);
			}

			e.printStackTrace();
			throw e;

		} catch (final IOException e) {
			Log.e(TAG, "--- Occur IOException ---");
			Log.e(TAG, "UnknownHostException --> throw Exception");

			if(!soapMethod.getMethodName().equals("wdsAPPReportError"))
			{
				saveSoapError(ht);
			}

			throw e;

		} catch (NullPointerException e) {

			if(!soapMethod.getMethodName().equals("wdsAPPReportError"))
			{
				saveSoapError(ht);
			}

			throw e;
		} catch (Exception e){
			Log.d(TAG, "invokeSoapRequestParseResponse Exception:" + e);

			if(!soapMethod.getMethodName().equals("wdsAPPReportError"))
			{
				saveSoapError(ht);
			}
		}

		Log.d(TAG, "] invokeSoapRequestParseResponse()");

		// Reached after a null body or a swallowed exception, so a null return means no parsed
		// result is available.
		soapMethod = null;
		return soapMethod;
	}

	/**
	 * Builds one error record from the transport's dumps and response headers. If the server has
	 * configured a message for the HTTP code, it shows that message in a dialog. It then appends
	 * the record through Preferences.saveToAppReportErrorList. It reads the context field, so it
	 * is only valid after invokeSoapRequestParseResponse has set that field.
	 */
	private void saveSoapError(HttpTransportSE ht)
	{
		// Example of the masking below: <strPwd>abc123</strPwd> becomes <strPwd>***</strPwd>, and
		// a prefixed <n0:strNewPwd> element is handled the same way. A self-closing <strPwd/> is
		// left alone because of the (?<!/) lookbehind. A null requestDump gives an empty string.
		String httpCode = "";
		// Password values are replaced with *** and all spaces are stripped from the request dump
		// before it is stored.
		String soapRequest = ht.requestDump == null ? "" : ht.requestDump.replaceAll(
				"(<(?:\\w+:)?(?:" + PROP_STRPWD + "|" + PROP_STRNEWPWD + "|" + PROP_STR_PASSWORD
						+ "|strPasswordConfirm)\\b[^>]*(?<!/)>)[^<]*", "$1***").replace(" ", "");
		String soapResponse = "";

		try {

			Gson gson = new Gson();
			// Gson serializes the first entry of the connection's response properties. Any
			// exception here, including a missing connection or an empty list, leaves httpCode at
			// its last assigned value, which is the empty string if the failure happens before
			// this assignment.
			httpCode = gson.toJson(ht.getConnection().getResponseProperties().get(0));

			// Keeps the text from the first colon onward. If the JSON has no colon, indexOf
			// returns -1 and substring throws; httpCode then keeps the full JSON string from the
			// previous line.
			httpCode = httpCode.substring(httpCode.indexOf(":"));

			// Strips the characters - + . ^ : , / space } and the double quote. For example,
			// :"500"} reduces to 500, which is then used as the lookup key for the
			// server-configured dialog message.
			String regEx = "[-+.^:,/ }\"]";
			httpCode = httpCode.replaceAll(regEx, "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The response dump is URL-encoded as UTF-8, then passed through Html.fromHtml twice
			// and kept as plain text. A null responseDump makes URLEncoder.encode throw, and the
			// catch leaves soapResponse as the empty string.
			soapResponse = Html.fromHtml(Html.fromHtml(URLEncoder.encode(
					ht.responseDump, "utf-8")).toString()).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}


		Log.d("APPReportErrorLog", "httpCode:" + httpCode);
		Log.d("APPReportErrorLog", "soapResponse:" + soapResponse);

		// 取得Server所設定的Message
		if (!Preferences.getEsliteAppReportErrorMsg(context, httpCode).equals("")) {
			Utility.showAppErrorDialog(context, Preferences.getEsliteAppReportErrorMsg(context, httpCode));
		}

		// The record's arguments are, in order: time, API URL, masked request, decoded response,
		// httpCode, the system exception message and the network readings. The wdsAPPReportError
		// descriptor later sends exactly these fields under its strErrorTime through strDeviceIP
		// keys.
		Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(
				Utility.getTimeString(),
				GlobalConstant.ESLITE_API_URL,
				soapRequest,
				soapResponse,
				httpCode,
				Utility.getSoapFailureSysExpMsg(context),
				Utility.getTelecom(context),
				Utility.getTelephonyNetworkType(context),
				Utility.getWiFiStatus(context),
				Utility.getCellularStatus(context),
				Utility.getDeviceIPAddress(context)));
	}

	/**
	 * Base class for every remote call. A subclass constructor must set methodName and
	 * PROP_RESULT. Its getRequest calls super.getRequest() and then adds properties, and the order
	 * of the addProperty calls is the order of the elements in the request. Its parseItem reads
	 * the result property as a JSON string.
	 */
	public abstract class SoapMethodBase {

		/**
		 * Used three ways: as the SOAPAction suffix, as the request element name, and in
		 * invokeSoapRequestParseResponse's comparison with wdsAPPReportError.
		 */
		protected String methodName;
		/**
		 * Name of the response property that holds the JSON text, conventionally the method name
		 * plus Result, for example wdsGetDataJSONResult.
		 */
		protected String PROP_RESULT;

		/**
		 * Returns a new body element named after methodName in the tempuri.org namespace, with no
		 * properties yet. A subclass that adds nothing, such as DMListlDesc, sends an empty
		 * element.
		 */
		public SoapObject getRequest() {

			return new SoapObject("http://tempuri.org/", methodName);
		}

		/**
		 * @return the MethodName
		 */
		public String getMethodName() {
			return methodName;
		}

		/**
		 * Called only after a non-null response body arrives. A JSONException thrown here makes
		 * invokeSoapRequestParseResponse return null, while a NullPointerException is rethrown.
		 */
		protected abstract void parseItem(SoapObject object)
				throws JSONException, Exception;

	}

	@Override
	public void disconnect() {

	}


	/**
	 * Sends the GUID and open code to wdsVerifyOpenCode and reads RC, RM and the returned GUID.
	 * WdsVerifyOpenCodeDesc calls the same remote method but also sends a MethodToken and reads
	 * more fields.
	 */
	public class VerifyOpenCodeDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;
		private String guid, openCode;

		public VerifyOpenCodeDesc(String guid, String openCode) {
			this.guid = guid;
			this.openCode = openCode;
			PROP_RESULT = "wdsVerifyOpenCodeResult";
			methodName = "wdsVerifyOpenCode";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRGUID, guid);
			request.addProperty(PROP_STR_OPEN_CODE, openCode);
			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {
			// getInt and getString throw when a key is missing. The rethrown exception sends the
			// whole call down the generic catch, so none of the fields can be trusted after a null
			// return. rGUID keeps the server's GUID apart from the guid that was sent.
			String JSONString = object.getPrimitivePropertyAsString(PROP_RESULT);
			JSONObject jobj = new JSONObject(JSONString);
			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


	/**
	 * Variant of the open-code check for wdsVerifyOpenCode that sends strGUID, strOpenCode and
	 * MethodToken. On success it also yields RV, SysToken and AccGUID.
	 */
	public class WdsVerifyOpenCodeDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String MethodToken;
		public String GUID;
		public String strGUID;
		public String strOpenCode;
		public String RV;
		public String SysToken;
		public String AccGUID;


		/**
		 * MethodToken here is input only: parseItem does not overwrite it. GUID, by contrast, is
		 * filled from the response.
		 */
		public WdsVerifyOpenCodeDesc(String strGUID, String strOpenCode, String MethodToken) {
			PROP_RESULT = "wdsVerifyOpenCodeResult";
			methodName = "wdsVerifyOpenCode";
			this.strGUID = strGUID;
			this.strOpenCode = strOpenCode;
			this.MethodToken = MethodToken;

		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRGUID, strGUID);
			request.addProperty(PROP_STR_OPEN_CODE, strOpenCode);
			request.addProperty(PROP_METHODTOKEN, MethodToken);
			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {
			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);
			JSONObject jobj = new JSONObject(JSONString);
			try {
				// All six keys are required. A reply missing AccGUID, for example, fails the whole
				// parse, even though RC and RM were already assigned.
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				RV = jobj.getString(PROP_RV);
				GUID = jobj.getString(PROP_GUID);
				SysToken = jobj.getString(PROP_SYSTOKEN);
				AccGUID = jobj.getString(PROP_ACCGUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


	/**
	 * Sends a full member application to ApplyMember. The reply's GUID and MethodToken come back
	 * in GUID and MethodToken.
	 */
	public class ApplyMemberDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String GUID;
		public String MethodToken;
		/**
		 * The token to send is kept apart from MethodToken, so the value returned by parseItem
		 * does not overwrite the one that was sent, and both stay readable afterwards.
		 */
		public String MethodTokenSend;
		public String strGUID;
		public String strName;
		public String strInhabitedArea;
		public String strID_Number;
		public String strAccount;
		public String strPassword;
		public String strPasswordConfirm;
		public String strBirthday;
		public String strSex;
		public String strMobilePhone;
		public String strAddress_ZipCode;
		public String strAddress;
		public String strEmail;
		public String strNationality;
		public String strJoinPlace;
		public String AccGuid;

		public ApplyMemberDesc(String MethodToken, String strGUID, String strName, String strInhabitedArea,
												String strID_Number, String strAccount, String strPassword, String strPasswordConfirm,
												String strBirthday, String strSex, String strMobilePhone,
												String strAddress_ZipCode, String strAddress, String strEmail,
												String strNationality, String strJoinPlace, String AccGuid) {
			PROP_RESULT = "ApplyMemberResult";
			methodName = "ApplyMember";
			this.MethodTokenSend = MethodToken;
			this.strGUID = strGUID;
			this.strName = strName;
			this.strInhabitedArea = strInhabitedArea;
			this.strID_Number = strID_Number;
			this.strAccount = strAccount;
			this.strPassword = strPassword;
			this.strPasswordConfirm = strPasswordConfirm;
			this.strBirthday = strBirthday;
			this.strSex = strSex;
			this.strMobilePhone = strMobilePhone;
			this.strAddress_ZipCode = strAddress_ZipCode;
			this.strAddress = strAddress;
			this.strEmail = strEmail;
			this.strNationality = strNationality;
			this.strJoinPlace = strJoinPlace;
			this.AccGuid = AccGuid;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			// strAccount and strPasswordConfirm are written as literals rather than constants.
			// strPassword and strPasswordConfirm both appear in saveSoapError's masking pattern,
			// so these values are masked in stored error reports.
			request.addProperty(PROP_METHODTOKEN, MethodTokenSend);
			request.addProperty(PROP_STRGUID, strGUID);
			request.addProperty(PROP_STRNAME, strName);
			request.addProperty(PROP_STRINHABITEDAREA, strInhabitedArea);
			request.addProperty(PROP_STRID_NUMBER, strID_Number);
			request.addProperty("strAccount", strAccount);
			request.addProperty(PROP_STR_PASSWORD, strPassword);
			request.addProperty("strPasswordConfirm", strPasswordConfirm);
			request.addProperty(PROP_STRBIRTHDAY, strBirthday);
			request.addProperty(PROP_STRSEX, strSex);
			request.addProperty(PROP_STRMOBILEPHONE, strMobilePhone);
			request.addProperty(PROP_STRADDRESS_ZIPCODE, strAddress_ZipCode);
			request.addProperty(PROP_STRADDRESS, strAddress);
			request.addProperty(PROP_STREMAIL, strEmail);
			request.addProperty(PROP_NATIONALITYCLASS, strNationality);
			request.addProperty(PROP_STRJOINPLACE, strJoinPlace);
			request.addProperty(PROP_ACCGUID, AccGuid);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {
			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);
			JSONObject jobj = new JSONObject(JSONString);
			try {
				// All four keys are required; a missing MethodToken makes the call return null.
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				GUID = jobj.getString(PROP_GUID);
				MethodToken = jobj.getString(PROP_METHODTOKEN);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	/**
	 * Sends an account application to ApplyesliteAccount with a smaller field set than
	 * ApplyMemberDesc. It sends no GUID, ID number, birthday, sex, nationality, join place or
	 * account GUID. It parses the same four reply keys.
	 */
	public class ApplyesliteAccountDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String GUID;
		public String MethodToken;

		public String MethodTokenSend;
		public String strName;
		public String CardNo;
		public String strAccount;
		public String strPassword;
		public String strPasswordConfirm;
		public String strEmail;
		public String strMobilePhone;
		public String strInhabitedArea;
		public String strAddress_ZipCode;
		public String strAddress;

		public ApplyesliteAccountDesc(String MethodToken, String strName, String CardNo, String strAccount,
													 String strPassword, String strPasswordConfirm,
													 String strEmail, String strMobilePhone, String strInhabitedArea,
													 String strAddress_ZipCode, String strAddress) {
			PROP_RESULT = "ApplyesliteAccountResult";
			methodName = "ApplyesliteAccount";
			this.MethodTokenSend = MethodToken;
			this.strName = strName;
			this.CardNo = CardNo;
			this.strAccount = strAccount;
			this.strPassword = strPassword;
			this.strPasswordConfirm = strPasswordConfirm;
			this.strEmail = strEmail;
			this.strMobilePhone = strMobilePhone;
			this.strInhabitedArea = strInhabitedArea;
			this.strAddress_ZipCode = strAddress_ZipCode;
			this.strAddress = strAddress;

		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_METHODTOKEN, MethodTokenSend);
			request.addProperty(PROP_STRNAME, strName);
			// The card number goes under the plain CardNo key, not strCardNo as in
			// CallServiceDesc.
			request.addProperty(PROP_CARDNO, CardNo);
			request.addProperty("strAccount", strAccount);
			request.addProperty(PROP_STR_PASSWORD, strPassword);
			request.addProperty("strPasswordConfirm", strPasswordConfirm);
			request.addProperty(PROP_STREMAIL, strEmail);
			request.addProperty(PROP_STRMOBILEPHONE, strMobilePhone);
			request.addProperty(PROP_STRINHABITEDAREA, strInhabitedArea);
			request.addProperty(PROP_STRADDRESS_ZIPCODE, strAddress_ZipCode);
			request.addProperty(PROP_STRADDRESS, strAddress);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {
			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);
			JSONObject jobj = new JSONObject(JSONString);
			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				GUID = jobj.getString(PROP_GUID);
				MethodToken = jobj.getString(PROP_METHODTOKEN);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}


	/**
	 * Looks up member data by ID and birthday through CheckMemberData. Only RC is required in the
	 * reply; every other field falls back to the empty string.
	 */
	public class CheckMemberDataDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String Name;
		public String CardNo;
		public String Email;
		public String MobilePhone;
		public String MethodToken;
		public String InhabitedArea;
		public String ZipCode;
		public String Address;

		public String ID;
		public String Birthday;

		public CheckMemberDataDesc(String ID, String Birthday) {
			PROP_RESULT = "CheckMemberDataResult";
			methodName = "CheckMemberData";
			this.ID = ID;
			this.Birthday = Birthday;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_ID, ID);
			request.addProperty(PROP_BIRTHDAY, Birthday);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				// A missing RC aborts the parse. The other keys are optional, read through
				// getStringAntiNull, so a reply of {"RC":1} leaves all the strings empty.
				RC = jobj.getInt(PROP_RC);
				RM = SOAPTask.this.getStringAntiNull(jobj, PROP_RM, "");
				Name = SOAPTask.this.getStringAntiNull(jobj, PROP_NAME, "");
				CardNo = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDNO, "");

				Email = SOAPTask.this.getStringAntiNull(jobj, PROP_EMAIL, "");
				MobilePhone = SOAPTask.this.getStringAntiNull(jobj, PROP_MOBILEPHONE, "");

				InhabitedArea = SOAPTask.this.getStringAntiNull(jobj, PROP_INHABITEAREA, "");
				ZipCode = SOAPTask.this.getStringAntiNull(jobj, PROP_ZIPCODE, "");
				Address = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDRESS, "");
				MethodToken = SOAPTask.this.getStringAntiNull(jobj, PROP_METHODTOKEN, "");


			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Requests purchase records for a GUID, a date range and a keyword from GetCardBuyRecords. It
	 * fills summary strings and a BuyList with one Buy per entry.
	 */
	public class GetCardBuyRecords extends SoapMethodBase {

		public int RC;
		public String RM;
		public String GUID;
		public String rGUID;
		public String StartDate;
		public String EndDate;
		public String Total;
		public String FirstBuyDate;
		public String LastBuyDate;
		public String AddCount;
		public String AddMoney;
		public String strKeyword;
		public ArrayList<Buy> BuyList;

		public String startDate;
		public String endDate;

		/**
		 * The dates sent live in startDate and endDate. The capitalized StartDate and EndDate are
		 * filled from the reply, so the sent and returned ranges stay separate.
		 */
		public GetCardBuyRecords(String pGUID, String pStartDate,
														 String pEndDate, String key) {
			PROP_RESULT = "GetCardBuyRecordsResult";
			methodName = "GetCardBuyRecords";
			GUID = pGUID;
			startDate = pStartDate;
			endDate = pEndDate;
			strKeyword = key;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);
			request.addProperty(PROP_STRSTARTDATE, startDate);
			request.addProperty(PROP_STRENDDATE, endDate);
			request.addProperty(PROP_KEY_WORD, strKeyword);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				// RC, RM and GUID are required; a missing one aborts the parse before any optional
				// field is set.
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

			// Summary keys are optional and default to the empty string.
			StartDate = SOAPTask.this.getStringAntiNull(jobj, PROP_STARTDATE, "");
			EndDate = SOAPTask.this.getStringAntiNull(jobj, PROP_ENDDATE, "");
			Total = SOAPTask.this.getStringAntiNull(jobj, PROP_TOTAL, "");
			AddCount = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDCOUNT, "");
			AddMoney = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDMONEY, "");
			FirstBuyDate = SOAPTask.this.getStringAntiNull(jobj, PROP_FIRSTBUYDATE, "");
			LastBuyDate = SOAPTask.this.getStringAntiNull(jobj, PROP_LASTBUYDATE, "");

			try {
				// BuyList stays null when the BuyList key is absent or null, and becomes an empty
				// list for an empty array. A JSONException inside the loop is only printed, so
				// BuyList keeps the entries added before the failure.
				if (!jobj.isNull(PROP_BUY_LIST)) {
					JSONArray JA = jobj.getJSONArray(PROP_BUY_LIST);
					BuyList = new ArrayList<Buy>();
					for (int i = 0; i < JA.length(); ++i) {
						JSONObject tmpJO = (JSONObject) JA.get(i);
						Buy tmpDSG = new Buy();
						tmpDSG.BuyDate = SOAPTask.this.getStringAntiNull(tmpJO, PROP_BUYDATE, "");
						tmpDSG.InvoiceNo = SOAPTask.this.getStringAntiNull(tmpJO, PROP_INVOICENO, "");
						tmpDSG.InvoicePrice = SOAPTask.this.getStringAntiNull(tmpJO, PROP_INVOICEPRICE, "");
						tmpDSG.BuyStore = SOAPTask.this.getStringAntiNull(tmpJO, PROP_BUYSTORE, "");
						tmpDSG.BuyPrice = SOAPTask.this.getStringAntiNull(tmpJO, PROP_BUYPRICE, "");
						tmpDSG.GetPoint = SOAPTask.this.getStringAntiNull(tmpJO, PROP_GETPOINT, "");
						tmpDSG.UsePoint = SOAPTask.this.getStringAntiNull(tmpJO, PROP_USEPOINT, "");
						tmpDSG.BuyItems = SOAPTask.this.getStringAntiNull(tmpJO, PROP_BUYITEM, "");
						BuyList.add(tmpDSG);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the card summary from GetCardInfoSummary for one GUID. RC, RM and GUID are required;
	 * the greetings, card, spending, expiry and threshold strings are optional.
	 */
	public class GetCardInfoDesc extends SoapMethodBase {

		public String rGUID;
		public String RM;
		public String Greetings;
		public String CardNo;
		public String CardKind;
		public String CardImgUrl;
		public String AddMoney;
		public String AddCount;
		public String AddPoint;
		public String CardStartDate;
		public String CardEndDate;
		public String LastBuyDate;
		public String NewsMsg;
		public String CouponAmount;
		public String ExpireList;
		public String ExpireYear;
		public String ExpirePoint;
		public String ReachMoney;
		public String ReachCount;
		public String ReachMsg;
		/**
		 * Starts at -1 so a caller can tell a descriptor whose reply never supplied RC from one
		 * with a real code such as 0.
		 */
		public int RC = -1;
		public String GUID;

		public GetCardInfoDesc(String pGUID) {
			PROP_RESULT = "GetCardInfoSummaryResult";
			methodName = "GetCardInfoSummary";
			GUID = pGUID;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
			// From here on, each key is optional and defaults to the empty string. ExpireList,
			// ExpireYear and ExpirePoint are kept as raw strings, not parsed.
			Greetings = SOAPTask.this.getStringAntiNull(jobj, PROP_GREETINGS, "");

			CardNo = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDNO, "");
			CardKind = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDKIND, "");
			CardImgUrl = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDIMGURL, "");
			AddMoney = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDMONEY, "");

			AddCount = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDCOUNT, "");
			AddPoint = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDPOINT, "");
			CardStartDate = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDSTARTDATE, "");
			CardEndDate = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDENDDATE, "");
			LastBuyDate = SOAPTask.this.getStringAntiNull(jobj, PROP_LASTBUYDATE, "");
			CouponAmount = SOAPTask.this.getStringAntiNull(jobj, PROP_COUPONAMOUNT, "");
			NewsMsg = SOAPTask.this.getStringAntiNull(jobj, PROP_NEWMSG, "");

			ExpireList = SOAPTask.this.getStringAntiNull(jobj, PROP_EXPIRELIST, "");
			ExpireYear = SOAPTask.this.getStringAntiNull(jobj, PROP_EXPIREYEAR, "");
			ExpirePoint = SOAPTask.this.getStringAntiNull(jobj, PROP_EXPIREPOINT, "");
			ReachMoney = SOAPTask.this.getStringAntiNull(jobj, PROP_REACHMONEY, "");
			ReachCount = SOAPTask.this.getStringAntiNull(jobj, PROP_REACHCOUNT, "");
			ReachMsg = SOAPTask.this.getStringAntiNull(jobj, PROP_REACHMSG, "");

		}

	}

	/**
	 * Reports a view-statistics event, a view name with its value, for a GUID to
	 * wdsAPPViewStatistics. Only RC and RM are read back.
	 */
	public class RecordDesc extends SoapMethodBase {

		public String strGUID;
		public String ViewName;
		public String ViewValue;

		public int RC;
		public String RM;

		public RecordDesc(String strGUID, String ViewName, String ViewValue) {
			PROP_RESULT = "wdsAPPViewStatisticsResult";
			methodName = "wdsAPPViewStatistics";
			this.strGUID = strGUID;
			this.ViewName = ViewName;
			this.ViewValue = ViewValue;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRGUID, strGUID);
			request.addProperty(PROP_VIEWNAME, ViewName);
			request.addProperty(PROP_VIEWVALUE, ViewValue);
			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			final String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);
			final JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


	// 收藏關注API
	public class GarnerDesc extends SoapMethodBase {

		/**
		 * Class, Action and Id are sent as strClass, strAction and strID. Class takes a
		 * CLASS_TYPE_ value and Action a CLASS_ACTION_ value. CLASS_ACTION_DELETE and
		 * CLASS_TYPE_DM are both "D", but they go into different request keys, so they do not
		 * clash.
		 */
		public String Class;
		public String Action;
		public String Id;
		public String GUID;

		public int RC;
		public String RM;
		/**
		 * The raw JSON text of each list is kept alongside the parsed lists, which are filled only
		 * when RC is 0.
		 */
		public String str_book_arr;
		public String str_event_arr;
		public String str_dm_arr;
		/**
		 * The lists start empty, so a caller never sees null here, whatever RC the reply carries.
		 */
		public ArrayList<BookDetail> bookList = new ArrayList<BookDetail>();
		public ArrayList<Event> eventList = new ArrayList<Event>();
		public ArrayList<DMMeta> dmList = new ArrayList<DMMeta>();

		public static final String CLASS_ACTION_ADD = "I";// 收藏
		public static final String CLASS_ACTION_DELETE = "D";// 刪除
		public static final String CLASS_ACTION_SEARCH = "G";// 查詢
		public static final String CLASS_TYPE_PRODUCT = "P";// 商品
		public static final String CLASS_TYPE_EVENT = "A";// 活動資訊
		public static final String CLASS_TYPE_DM = "D";// DM

		// GUID 唯一識別碼
		// Class 類別
		// Action 動作類型
		// Id 商品或是活動ID

		public GarnerDesc(String GUID, String Class, String Action,
											String Id) {
			PROP_RESULT = "wdsGarnerJSONResult";
			methodName = "wdsGarnerJSON";
			// A null GUID is sent as the empty string rather than as a null property.
			this.GUID = GUID != null ? GUID : "";
			this.Class = Class;
			this.Action = Action;
			this.Id = Id;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRGUID, GUID);
			request.addProperty(PROP_STRCLASS, Class);
			request.addProperty(PROP_STRACTION, Action);
			request.addProperty(PROP_STRID, Id);
			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			final String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);
			final JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
			// Only a zero RC fills the product, event and DM lists; any other code leaves them as
			// the empty lists set at construction.
			if (RC == 0) {

				// A missing ProdList gives "". Gson returns null for empty input, and copying null
				// into a new ArrayList throws; the catch turns that into an empty list. The same
				// holds for ActionList and DMList below.
				str_book_arr = SOAPTask.this.getStringAntiNull(jobj,
						"ProdList", "");
				Type type = new TypeToken<Collection<BookDetail>>() {
				}.getType();

				Gson gson = new Gson();
				try {
					List<BookDetail> tmpList = gson.fromJson(str_book_arr, type);

					bookList = new ArrayList<BookDetail>(tmpList);
				} catch (Exception e) {
					bookList = new ArrayList<BookDetail>();

				}

				str_event_arr = SOAPTask.this.getStringAntiNull(jobj,
						"ActionList", "");
				Type type2 = new TypeToken<Collection<Event>>() {
				}.getType();

				Gson gson2 = new Gson();
				try {
					List<Event> tmpList = gson2.fromJson(str_event_arr, type2);

					eventList = new ArrayList<Event>(tmpList);
				} catch (Exception e) {
					eventList = new ArrayList<Event>();

				}

				str_dm_arr = SOAPTask.this.getStringAntiNull(jobj, PROP_DM_LIST,
						"");
				Type type3 = new TypeToken<Collection<DMMeta>>() {
				}.getType();

				Gson gson3 = new Gson();
				try {
					List<DMMeta> tmpList = gson3.fromJson(str_dm_arr, type3);
					dmList = new ArrayList<DMMeta>(tmpList);
				} catch (Exception e) {
					dmList = new ArrayList<DMMeta>();

				}
			}

		}
	}

	// 修改專人推播關注設定資料

	public class UpdPushHobbyJSON extends SoapMethodBase {

		public int RC;
		public String RM;
		public String GUID;
		private String strGUID;
		private String strPushInterest = null;
		private String strPushStore = null;

		/**
		 * Sends the interest and store push settings for a GUID to wdsUpdPushHobbyJSON.
		 * GetPushHobbyJSON reads the same two settings back as PushInterest and PushStore.
		 */
		public UpdPushHobbyJSON(String strGUID, String strPushInterest,
														String strPushStore) {
			this.strGUID = strGUID;
			this.strPushInterest = strPushInterest;
			this.strPushStore = strPushStore;
			PROP_RESULT = "wdsUpdPushHobbyJSONResult";
			methodName = "wdsUpdPushHobbyJSON";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, strGUID);
			request.addProperty(PROP_STRPUSHINTEREST, strPushInterest);
			request.addProperty(PROP_STRPUSHSTORE, strPushStore);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {

				// RC, RM and GUID are all required in the reply.
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				GUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
		}
	}

	// 取得電子優惠券內容
	public class GetECouponDetail extends SoapMethodBase {

		public int RC;
		public String RM;
		public String couponContent;
		private String strGUID;
		private String strCouponID;

		/**
		 * Fetches one electronic coupon's content by GUID and coupon ID. CouponContent is required
		 * along with RC and RM.
		 */
		public GetECouponDetail(String strGUID, String strCouponID) {
			this.strGUID = strGUID;
			this.strCouponID = strCouponID;
			PROP_RESULT = "wdsGetECouponDetailResult";
			methodName = "wdsGetECouponDetail";
			Log.e("Neyo-strCouponID", strCouponID);
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, strGUID);
			request.addProperty(PROP_STRCOUPONID, strCouponID);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				couponContent = jobj.getString(PROP_COUPON_CONTENT);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 取得電子優惠券清單
	public class GetECouponList extends SoapMethodBase {

		public int RC;
		public String RM;
		public ECouponList eCouponList;
		private String strGUID;
		private String strCouponClass;
		private String strCouponType;
		private String strCouponStatus;
		private String strStore_ID;
		private String strKeyword;
		private String strOffset;

		/**
		 * Sends the coupon list filters (class, type, status, store, keyword and offset) under the
		 * strCoupon*, strStore_ID, strKeyword and strOffset keys.
		 */
		public GetECouponList(String strGUID, String strCouponClass,
				String strCouponType, String strCouponStatus,
				String strStore_ID, String strKeyword, String strOffset) {
			this.strGUID = strGUID;
			this.strCouponClass = strCouponClass;
			this.strCouponType = strCouponType;
			this.strCouponStatus = strCouponStatus;
			this.strStore_ID = strStore_ID;
			this.strKeyword = strKeyword;
			this.strOffset = strOffset;
			PROP_RESULT = "wdsGetECouponListResult";
			methodName = "wdsGetECouponList";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, strGUID);
			request.addProperty(PROP_COUPON_CLASS, strCouponClass);
			request.addProperty(PROP_COUPON_TYPE, strCouponType);
			request.addProperty(PROP_COUPON_STATUS, strCouponStatus);
			request.addProperty(PROP_STORE_ID, strStore_ID);
			request.addProperty(PROP_KEYWORD, strKeyword);
			request.addProperty(PROP_OFF_SET, strOffset);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			// The whole result string is handed to Gson as an ECouponList instead of being read
			// key by key. A Gson failure sets eCouponList to null rather than throwing, so the
			// call still returns this descriptor.
			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			Type type = new TypeToken<ECouponList>() {
			}.getType();
			Gson gson = new Gson();

			if (RC == 0) {
				try {
					eCouponList = gson.fromJson(JSONString, type);
				} catch (Exception e) {
					eCouponList = null;
				}
			} else {
				eCouponList = null;
			}
		}
	}

	// 取得電子優惠券類型
	public class GetECouponType extends SoapMethodBase {

		public int RC;
		public String RM;
		public ECouponType eCouponType;
		private String strGUID;

		/**
		 * Requests the coupon type list for a GUID.
		 */
		public GetECouponType(String strGUID) {
			this.strGUID = strGUID;
			PROP_RESULT = "wdsGetECouponTypeResult";
			methodName = "wdsGetECouponType";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, strGUID);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			// The reply is deserialized whole into ECouponType. Parse failures give null instead
			// of an exception.
			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			Type type = new TypeToken<ECouponType>() {
			}.getType();
			Gson gson = new Gson();

			if (RC == 0) {
				try {
					eCouponType = gson.fromJson(JSONString, type);
				} catch (Exception e) {
					eCouponType = null;
				}
			} else {
				eCouponType = null;
			}
		}
	}

	// 取得電子優惠券狀態
	public class GetECouponStatus extends SoapMethodBase {

		public int RC;
		public String RM;
		public ECouponStatus eCouponStatus;
		private String strGUID;

		/**
		 * Requests the coupon status list for a GUID.
		 */
		public GetECouponStatus(String strGUID) {
			this.strGUID = strGUID;
			PROP_RESULT = "wdsGetECouponStatusResult";
			methodName = "wdsGetECouponStatus";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, strGUID);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			// Same pattern as GetECouponType, deserializing into ECouponStatus, with null on
			// failure.
			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			Type type = new TypeToken<ECouponStatus>() {
			}.getType();
			Gson gson = new Gson();

			if (RC == 0) {
				try {
					eCouponStatus = gson.fromJson(JSONString, type);
				} catch (Exception e) {
					eCouponStatus = null;
				}
			} else {
				eCouponStatus = null;
			}
		}
	}

	// 取得電子優惠券適用門市
	public class GetECouponStore extends SoapMethodBase {

		public int RC;
		public String RM;
		public ECouponStore eCouponStore;
		private String strGUID;

		/**
		 * Requests the stores where coupons apply, for a GUID.
		 */
		public GetECouponStore(String strGUID) {
			this.strGUID = strGUID;
			PROP_RESULT = "wdsGetECouponStoreResult";
			methodName = "wdsGetECouponStore";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, strGUID);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			// Same pattern again, deserializing into ECouponStore, with null on failure.
			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			Type type = new TypeToken<ECouponStore>() {
			}.getType();
			Gson gson = new Gson();

			if (RC == 0) {
				try {
					eCouponStore = gson.fromJson(JSONString, type);
				} catch (Exception e) {
					eCouponStore = null;
				}
			} else {
				eCouponStore = null;
			}
		}
	}

	// 點數轉贈
	public class TransferPointDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String ResultContent;
		private Context context;
		private String transferToken;
		private String forCust;
		private String forCustName;
		private String outPoint;
		private String fee;
		private String sumPoint;
		private String graphCode;

		/**
		 * Submits a point transfer to wdsTransferPoint. It sends the recipient, amounts, the
		 * transfer token and the graph code, and reads back ResultContent.
		 */
		public TransferPointDesc(Context context, String transferToken,
				String forCust, String forCustName, String outPoint,
				String fee, String sumPoint, String graphCode) {
			this.context = context;
			this.transferToken = transferToken;
			this.forCust = forCust;
			this.forCustName = forCustName;
			this.outPoint = outPoint;
			this.fee = fee;
			this.sumPoint = sumPoint;
			this.graphCode = graphCode;
			PROP_RESULT = "wdsTransferPointResult";
			methodName = "wdsTransferPoint";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			// GUID and SysToken are read from AppHelper when getRequest runs, not when the
			// descriptor is built, so they reflect the stored values at send time.
			request.addProperty(PROP_STRGUID, AppHelper.getGUID(context));
			request.addProperty(PROP_STRSYSTOKEN, AppHelper.getSysToken(context));
			request.addProperty(PROP_TRANSFERTOKEN, transferToken);
			request.addProperty(PROP_FORCUST, forCust);
			request.addProperty(PROP_FORCUSTNAME, forCustName);
			request.addProperty(PROP_OUTPOINT, outPoint);
			request.addProperty(PROP_FEE, fee);
			request.addProperty(PROP_SUMPOINT, sumPoint);
			request.addProperty(PROP_GRAPHCODE, graphCode);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				ResultContent = jobj.getString(PROP_RESULTCONTENT);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 點數轉贈確認
	public class CheckTransferPointDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String GUID;
		public String CardNo;
		public String CurrPoint;
		public String OutPoint;
		public String Fee;
		public String ForCust;
		public String ForCustName;
		public String ForPoint;
		public String GraphCodeImg;
		public String TransferToken;
		public String Name;
		public String OverTimer;
		public String WarningTimer;

		private Context context;
		private String r_transferToken;
		private String r_forCust;
		private String r_forCustName;
		private String r_outPoint;
		private String r_fee;
		private String r_sumPoint;

		/**
		 * Asks wdsCheckTransferPoint to check a transfer before it is submitted. It sends the same
		 * fields as TransferPointDesc except the graph code.
		 */
		public CheckTransferPointDesc(Context context, String transferToken,
				String forCust, String forCustName, String outPoint,
				String fee, String sumPoint) {
			this.context = context;
			r_transferToken = transferToken;
			r_forCust = forCust;
			r_forCustName = forCustName;
			r_outPoint = outPoint;
			r_fee = fee;
			r_sumPoint = sumPoint;
			PROP_RESULT = "wdsCheckTransferPointResult";
			methodName = "wdsCheckTransferPoint";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, AppHelper.getGUID(context));
			request.addProperty(PROP_STRSYSTOKEN, AppHelper.getSysToken(context));
			request.addProperty(PROP_TRANSFERTOKEN, r_transferToken);
			request.addProperty(PROP_FORCUST, r_forCust);
			request.addProperty(PROP_FORCUSTNAME, r_forCustName);
			request.addProperty(PROP_OUTPOINT, r_outPoint);
			request.addProperty(PROP_FEE, r_fee);
			request.addProperty(PROP_SUMPOINT, r_sumPoint);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				// Every key read here is required. The reply includes GraphCodeImg and a
				// TransferToken, the same TransferToken key that TransferPointDesc sends.
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				GUID = jobj.getString(PROP_GUID);
				CardNo = jobj.getString(PROP_CARDNO);
				CurrPoint = jobj.getString(PROP_CURRPOINT);
				OutPoint = jobj.getString(PROP_OUTPOINT);
				Fee = jobj.getString(PROP_FEE);
				ForCust = jobj.getString(PROP_FORCUST);
				ForCustName = jobj.getString(PROP_FORCUSTNAME);
				ForPoint = jobj.getString(PROP_FORPOINT);
				GraphCodeImg = jobj.getString(PROP_GRAPHCODEIMG);
				TransferToken = jobj.getString(PROP_TRANSFERTOKEN);
				Name = jobj.getString(PROP_NAME);
				OverTimer = jobj.getString(PROP_OVERTIMER);
				WarningTimer = jobj.getString(PROP_WARNINGTIMER);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 點數轉贈櫃檯資訊
	public class TransferPointCounterDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String GUID;
		public String CardNo;
		public String CurrPoint;
		public String AllTransferPoint;
		public String Fee;
		public String OverTimer;
		public String WarningTimer;
		public String TransferToken;
		public String Attention;
		public String Name;

		private Context context;

		/**
		 * Requests the transfer counter data for the stored GUID and SysToken, read from AppHelper
		 * at send time.
		 */
		public TransferPointCounterDesc(Context context) {
			this.context = context;
			PROP_RESULT = "wdsTransferPointCounterResult";
			methodName = "wdsTransferPointCounter";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, AppHelper.getGUID(context));
			request.addProperty(PROP_STRSYSTOKEN, AppHelper.getSysToken(context));

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				// All twelve keys are required, including the TransferToken and the OverTimer and
				// WarningTimer values.
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				GUID = jobj.getString(PROP_GUID);
				CardNo = jobj.getString(PROP_CARDNO);
				CurrPoint = jobj.getString(PROP_CURRPOINT);
				AllTransferPoint = jobj.getString(PROP_ALLTRANSFERPOINT);
				Fee = jobj.getString(PROP_FEE);
				OverTimer = jobj.getString(PROP_OVERTIMER);
				WarningTimer = jobj.getString(PROP_WARNINGTIMER);
				TransferToken = jobj.getString(PROP_TRANSFERTOKEN);
				Attention = jobj.getString(PROP_ATTENTION);
				Name = jobj.getString(PROP_NAME);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 取得推播關注設定資料
	public class GetPushHobbyJSON extends SoapMethodBase {

		public int RC;
		public String RM;
		public String GUID;
		public String PushInterest;
		public String PushStore;
		private String strGUID;

		/**
		 * Reads a GUID's push interest and store settings from wdsGetPushHobbyJSON.
		 */
		public GetPushHobbyJSON(String strGUID) {
			this.strGUID = strGUID;
			PROP_RESULT = "wdsGetPushHobbyJSONResult";
			methodName = "wdsGetPushHobbyJSON";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, strGUID);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				GUID = jobj.getString(PROP_GUID);
				// PushStore and PushInterest are both required; a reply without either one fails
				// the parse.
				PushStore = jobj.getString(PROP_PUSHSTORE);
				PushInterest = jobj.getString(PROP_PUSHINTEREST);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 重新發送開通碼
	public class ReSendOpenCodeDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		private String memberId;

		/**
		 * The member identifier is sent under strID_Number, the same key ApplyCardDesc uses for
		 * the ID number.
		 */
		public ReSendOpenCodeDesc(String memberId) {
			this.memberId = memberId;
			PROP_RESULT = "wdsReSendOpenCodeResult";
			methodName = "wdsReSendOpenCode";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRID_NUMBER, memberId);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 取得商品類別選項
	public class getProductClassDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String str_class_list_JSON;
		public String flag;

		/**
		 * Requests the product class list for a flag. str_class_list_JSON starts as the empty
		 * string, so it is never null.
		 */
		public getProductClassDesc(String flag) {
			PROP_RESULT = "wdsGetClassListJSONResult";
			methodName = "wdsGetClassListJSON";

			this.flag = flag;
			str_class_list_JSON = "";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRFLAG, flag);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws Exception {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				// ClassList is copied as raw JSON text only when RC is 0; otherwise it stays "".
				if (RC == 0) {

					str_class_list_JSON = SOAPTask.this.getStringAntiNull(jobj,
							PROP_CLASS_LIST, "");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Submits a retain request for a list of books at one store, along with the customer's name,
	 * sex, phone, note, order type and token. On RC 11 it reads back the order ID and its time.
	 */
	public class GetReturnOrderDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String OrderID = "";
		public String order_DateTime;

		private StringBuffer sbProductIds;
		private StringBuffer sbProductNames;
		private StringBuffer sbPublisher;
		private StringBuffer sbAuthor;
		private StringBuffer sbProductPrices;
		private StringBuffer sbProductQty;
		private String storeId;
		private String storeName;
		private String name;
		private String phone;
		private String note;
		private String order_type;
		private String sex;
		private String rid;

		private String GUID;

		/**
		 * The book fields are flattened into parallel comma-separated strings. Position i in each
		 * string refers to the same book, so the order of books must be kept.
		 */
		public GetReturnOrderDesc(ArrayList<BookDetail> books, String storeId,
															String storeName, String name, String sex, String phone,
															String note, String order_type, String rid, String pGUID) {
			PROP_RESULT = "wdsCustRetainJSONResult";
			methodName = "wdsCustRetainJSON";

			sbProductIds = new StringBuffer();
			sbProductNames = new StringBuffer();
			sbProductPrices = new StringBuffer();
			sbProductQty = new StringBuffer();
			sbPublisher = new StringBuffer();
			sbAuthor = new StringBuffer();

			String sep = "";
			// sep is empty for the first book and a comma afterwards. For two books with IDs A1
			// and B2, sbProductIds becomes "A1,B2" and sbProductQty becomes "1,1". An empty list
			// sends empty strings.
			for (BookDetail book : books) {
				sbProductIds.append(sep).append(book.Prod_ID);
				sbProductNames.append(sep).append(book.Prod_Name);
				sbProductPrices.append(sep).append(book.List_Price);
				sbProductQty.append(sep).append("1");
				sbPublisher.append(sep).append(book.Publisher);
				sbAuthor.append(sep).append(book.Author);
				sep = ",";
			}

			this.storeId = storeId;
			this.storeName = storeName;
			this.name = name;
			this.phone = phone;
			this.note = note;
			this.order_type = order_type;
			this.sex = sex;
			this.rid = rid;

			this.GUID = pGUID;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRPROD_ID, sbProductIds.toString());
			request.addProperty(PROP_STRPROD_NAME, sbProductNames.toString());
			request.addProperty(PROP_STRPUBLISHER, sbPublisher.toString());
			request.addProperty(PROP_STRAUTHOR, sbAuthor.toString());
			request.addProperty(PROP_STRLIST_PRICE, sbProductPrices.toString());
			request.addProperty(PROP_STRQTY, sbProductQty.toString());
			request.addProperty(PROP_STRSTORE_ID, storeId);
			request.addProperty(PROP_STRSTORE_NAME, storeName);
			request.addProperty(PROP_STRNAME, name);
			request.addProperty(PROP_STRORDER_TYPE, order_type);
			request.addProperty(PROP_STRSEX, sex);
			request.addProperty(PROP_STRTEL, phone);
			request.addProperty(PROP_STRMEMO, note);
			request.addProperty(PROP_STRTOKEN, rid);
			// "A" is the mobile OS value sent by every Android request that includes strMobileOS
			// in this file.
			request.addProperty(PROP_STRMobile_OS, "A");
			request.addProperty(PROP_STRGUID, GUID);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
			// Code 11, not 0, is the case that carries Order_ID and Order_DateTime. These two
			// reads are outside the try, so a missing key still throws JSONException to the
			// caller.
			if (RC == 11) {
				OrderID = jobj.getString(PROP_ORDER_ID);
				order_DateTime = jobj.getString(PROP_ORDER_DATETIME);
			}
		}
	}

	// 各點有無庫存
	public class GetIsStockBranchDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String str_bookStore_arr;
		public String bookId;

		/**
		 * Checks per-store stock for one product ID through wdsGetStoreStockJSON.
		 */
		public GetIsStockBranchDesc(String bookId) {
			PROP_RESULT = "wdsGetStoreStockJSONResult";
			methodName = "wdsGetStoreStockJSON";
			this.bookId = bookId;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRPROD_ID, bookId);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {

				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
			// StoreList is kept as raw JSON text only when RC is 0. Otherwise str_bookStore_arr
			// stays null.
			if (RC == 0) {
				str_bookStore_arr = SOAPTask.this.getStringAntiNull(jobj,
						"StoreList", "");

			}
		}
	}

	// 取得商品詳細資料

	public class GetBookDetailDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String bookID;
		public BookDetail bookDetail;

		/**
		 * bookDetail starts as an empty BookDetail, so a non-zero RC or a Gson failure still
		 * leaves a non-null object.
		 */
		public GetBookDetailDesc(String bookID) {
			PROP_RESULT = "wdsGetProdDetailJSONResult";
			methodName = "wdsGetProdDetailJSON";
			this.bookID = bookID;
			bookDetail = new BookDetail();
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRPROD_ID, bookID);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
			// The whole result string, not a nested key, is deserialized into BookDetail. A Gson
			// exception is printed and the empty object is kept.
			if (RC == 0) {

				String str_book_arr = JSONString;

				Gson gson = new Gson();

				try {
					bookDetail = gson.fromJson(str_book_arr, BookDetail.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 搜尋書單
	public class SearchBookListDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String keyword;
		public String sortID;
		public String classifyID;

		public String offset;
		public String str_book_arr;
		public ArrayList<Book> bookList = new ArrayList<Book>();

		public String screeningID;

		/**
		 * Searches products by keyword, sort and offset. str_book_arr starts as the empty string,
		 * and bookList starts empty.
		 */
		public SearchBookListDesc(String keyword, String sortID,
															String classifyID, String offset) {
			PROP_RESULT = "wdsGetProdListJSONResult";
			methodName = "wdsGetProdListJSON";

			this.keyword = keyword;
			this.sortID = sortID;
			this.classifyID = classifyID;
			this.offset = offset;
			str_book_arr = "";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRKEYWORD, keyword);
			request.addProperty(PROP_STRSORT_ID, sortID);
			request.addProperty(PROP_STROFFSET, offset);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
			// On RC 0, ProdList is deserialized into Book objects, and a missing or unparsable
			// list becomes an empty list. On any other code, bookList keeps its initial empty
			// value.
			if (RC == 0) {
				str_book_arr = SOAPTask.this.getStringAntiNull(jobj,
						"ProdList", "");

				Type type = new TypeToken<Collection<Book>>() {
				}.getType();

				Gson gson = new Gson();
				try {
					List<Book> tmpList = gson.fromJson(str_book_arr, type);
					bookList = new ArrayList<Book>(tmpList);
				} catch (Exception e) {
					bookList = new ArrayList<Book>();

				}
			}
		}
	}

	// 取得商品排行榜資料
	public class GetTop10ListDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String typeID;
		public String str_book_arr;
		public ArrayList<Book> bookList = new ArrayList<Book>();

		private String class_id;
		private String secondClass_id;

		/**
		 * rankType is sent as strFlag, together with the first and second class IDs.
		 */
		public GetTop10ListDesc(String rankType, String pClass_id,
														String pSecondClass_id) {
			PROP_RESULT = "wdsGetProdTop10ListJSONResult";
			methodName = "wdsGetProdTop10ListJSON";

			typeID = rankType;
			class_id = pClass_id;
			secondClass_id = pSecondClass_id;
			str_book_arr = "";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STR_FLAG, typeID);
			request.addProperty(PROP_STR_CLASS_ID, class_id);
			request.addProperty(PROP_STR_SECONDCLASS_ID, secondClass_id);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
			// Same ProdList handling as SearchBookListDesc: an empty list on a missing key or a
			// Gson failure.
			if (RC == 0) {
				str_book_arr = SOAPTask.this.getStringAntiNull(jobj,
						"ProdList", "");

				Type type = new TypeToken<Collection<Book>>() {
				}.getType();

				Gson gson = new Gson();
				try {
					List<Book> tmpList = gson.fromJson(str_book_arr, type);
					bookList = new ArrayList<Book>(tmpList);
				} catch (Exception e) {
					bookList = new ArrayList<Book>();

				}
			}
		}
	}

	// 取得商品Flag資料
	public class GetProdTop1ListDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		/**
		 * Maps each product flag to its class list. It stays null until a reply with RC 0 is
		 * parsed.
		 */
		private HashMap<String, ArrayList<BookMain>> hm;

		public GetProdTop1ListDesc() {
			PROP_RESULT = "wdsGetProdTop1ListJSONResult";
			methodName = "wdsGetProdTop1ListJSON";
		}

		@Override
		public SoapObject getRequest() {
			return super.getRequest();

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
			// On RC 0, FlagList is deserialized into ProductFlag entries and indexed by Flag. A
			// Gson failure, including a missing list, leaves an empty map.
			if (RC == 0) {
				String str_flag_arr = SOAPTask.this.getStringAntiNull(jobj,
						"FlagList", "");

				Type type = new TypeToken<Collection<ProductFlag>>() {
				}.getType();

				Gson gson = new Gson();
				hm = new HashMap<String, ArrayList<BookMain>>();
				try {
					List<ProductFlag> flagList = gson.fromJson(str_flag_arr,
							type);
					// If two entries share a flag, HashMap.put keeps the later entry's ClassList.
					for (ProductFlag pf : flagList) {
						hm.put(pf.Flag, pf.ClassList);
					}
				} catch (Exception e) {
					hm = new HashMap<String, ArrayList<BookMain>>();
				}
			}
		}

		/**
		 * Returns a new empty list when nothing was parsed, the map is empty or the flag is
		 * unknown. Otherwise it returns the stored list itself, so changes made by the caller show
		 * up in later lookups.
		 */
		public ArrayList<BookMain> getProdTop1ListByFlag(final String flag) {
			if(hm == null || hm.isEmpty() || hm.get(flag) == null){
				return new ArrayList<BookMain>();
			} else {
				return hm.get(flag);
			}
		}
	}


	// 讀取會員推播訊息
	public class GetMemberPushMessageDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;
		/**
		 * Starts empty and is replaced only on RC 0, so a caller never gets null.
		 */
		public ArrayList<MemberMessage> memberListAL = new ArrayList<>();

		public final String guid;

		public GetMemberPushMessageDesc(String guid) {
			PROP_RESULT = "wdsGetMemPushMsgJSONResult";
			methodName = "wdsGetMemPushMsgJSON";
			this.guid = guid;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, guid);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws Exception {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
			// A missing PushMemMsgList makes getJSONArray throw. The catch logs the error and sets
			// an empty list, so the call still succeeds with RC 0.
			if (RC == 0) {
				try {
					String pushMemMsgListString = jobj.getJSONArray("PushMemMsgList").toString();
					List<MemberMessage> tmpList = new Gson().fromJson(pushMemMsgListString, new TypeToken<ArrayList<MemberMessage>>() {
					}.getType());
					memberListAL = new ArrayList<>(tmpList);
				} catch (Exception e) {
					memberListAL = new ArrayList<>();
					Log.w("wtf", e.toString());
				}
			}
		}
	}

	// 回報會員已推播訊息
	public class UploadMemberPushMessageDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;

		private final String guid;
		private final String msgId;

		/**
		 * Reports one pushed message ID for a GUID to wdsUpdMemPushMsgJSON.
		 */
		public UploadMemberPushMessageDesc(String guid, String msgId) {
			PROP_RESULT = "wdsUpdMemPushMsgJSONResult";
			methodName = "wdsUpdMemPushMsgJSON";
			this.guid = guid;
			this.msgId = msgId;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, guid);
			request.addProperty(PROP_STRMESSAGE_ID, msgId);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws Exception {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 更新APP推播TOKEN
	public class UpdatePushTokenDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		private String rGUID;

		private final String rid;
		private final String guid;

		/**
		 * Registers the push token with the GUID and OS "A" through wdsUpdPushTokenJSON. The GUID
		 * in the reply is kept privately in rGUID.
		 */
		public UpdatePushTokenDesc(String rid, String guid) {
			PROP_RESULT = "wdsUpdPushTokenJSONResult";
			methodName = "wdsUpdPushTokenJSON";
			this.rid = rid;
			this.guid = guid;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRTOKEN, rid);
			request.addProperty(PROP_STRGUID, guid);
			request.addProperty(PROP_STRMobile_OS, "A");

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws Exception {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 查詢品牌詳細資料
	public class BrandDetailDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		private final String brand_id;
		public BrandDetail brandDetail;

		/**
		 * Fetches a brand's details by brand ID through wdsGetBrandDetailJSON.
		 */
		public BrandDetailDesc(String brand_id) {
			PROP_RESULT = "wdsGetBrandDetailJSONResult";
			methodName = "wdsGetBrandDetailJSON";

			this.brand_id = brand_id;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRBRAND_ID, brand_id);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws Exception {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

			// The whole result is deserialized into BrandDetail whatever the RC. A Gson exception
			// here is not caught in this method, so the call returns null through the generic
			// catch.
			Gson gson = new Gson();
			brandDetail = gson.fromJson(JSONString, BrandDetail.class);
		}
	}

	// 查詢賣場資訊
	public class StoreFloorBrandDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		private final String store_id;
		public Store store;

		/**
		 * Fetches a store's floor and brand layout by store ID through wdsGetStoreFloorBrandJSON.
		 */
		public StoreFloorBrandDesc(String store_id) {
			PROP_RESULT = "wdsGetStoreFloorBrandJSONResult";
			methodName = "wdsGetStoreFloorBrandJSON";

			this.store_id = store_id;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRSTORE_ID, store_id);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws Exception {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

			// Same whole-result Gson step as BrandDetailDesc, producing a Store object, with no RC
			// check.
			Gson gson = new Gson();
			store = gson.fromJson(JSONString, Store.class);
		}
	}

	// 收藏商品或活動
	public class InsGarnerDesc extends SoapMethodBase {

		/**
		 * These hold the same values as GarnerDesc's CLASS_TYPE_PRODUCT and CLASS_TYPE_EVENT.
		 */
		public static final String CLASS_TYPE_PRODUCT = "P";// 商品
		public static final String CLASS_TYPE_EVENT = "A";// 活動資訊

		public String Class;
		public String product_id;
		public String product_name;
		public String rid;
		public String card_no;

		public int RC;
		public String RM;

		/**
		 * Adds a product or event to the collection through wdsInsGarnerJSON. It identifies the
		 * user by push token and card number rather than by GUID.
		 */
		public InsGarnerDesc(String Class, String product_id, String product_name, String rid, String card_no) {
			PROP_RESULT = "wdsInsGarnerJSONResult";
			methodName = "wdsInsGarnerJSON";

			this.Class = Class;
			this.product_id = product_id;
			this.product_name = product_name;
			this.rid = rid;
			this.card_no = card_no;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRCLASS, Class);
			request.addProperty(PROP_STRACTION_PRODUCT_ID, product_id);
			request.addProperty(PROP_STRACTION_PRODUCT_NAME, product_name);
			request.addProperty(PROP_STRTOKEN, rid);
			request.addProperty(PROP_STRCARD_NO, card_no);
			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	public class DMDetaillDesc extends SoapMethodBase {
		public int RC;
		public String JSONString;
		public String RM;
		public DM dm;

		String DMID;

		/**
		 * Fetches one DM by its ID through wdsGetDmDetailJSON.
		 */
		public DMDetaillDesc(String DMID) {
			PROP_RESULT = "wdsGetDmDetailJSONResult";
			methodName = "wdsGetDmDetailJSON";

			this.DMID = DMID;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRDM_ID, DMID);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws Exception {

			// The raw result string is kept in the public JSONString field, alongside the parsed
			// dm.
			JSONString = object.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				Type type = new TypeToken<DM>() {
				}.getType();
				Gson gson = new Gson();

				// dm is set only when RC is 0 and Gson succeeds. Any other outcome sets it to
				// null, while RC and RM are still filled.
				if (RC == 0) {

					try {
						dm = gson.fromJson(JSONString, type);
					} catch (Exception e) {
						dm = null;
					}
				} else {
					dm = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

		}
	}

	// 讀取DM清單
	public class DMListlDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public ArrayList<DMMeta> ALDMMeta;

		/**
		 * Fetches the DM list; the request carries no properties.
		 */
		public DMListlDesc() {
			PROP_RESULT = "wdsGetDmListJSONResult";
			methodName = "wdsGetDmListJSON";
		}

		@Override
		public SoapObject getRequest() {
			return super.getRequest();
		}

		@Override
		protected void parseItem(SoapObject object) throws Exception {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				// ALDMMeta is filled whatever the RC. A missing DMList gives "", which becomes an
				// empty list through the Gson-null and ArrayList-copy path described for
				// GarnerDesc.
				String str_DM_list = SOAPTask.this.getStringAntiNull(jobj, PROP_DM_LIST,
						"");

				Type type = new TypeToken<Collection<DMMeta>>() {
				}.getType();

				Gson gson = new Gson();
				try {
					List<DMMeta> tmpList = gson.fromJson(str_DM_list, type);
					ALDMMeta = new ArrayList<DMMeta>(tmpList);
				} catch (Exception e) {
					ALDMMeta = new ArrayList<DMMeta>();
				}

				// Each entry's Image_Url is replaced in place by Utility.urlDecod's result, so
				// callers receive decoded URLs.
				for (DMMeta metaDM : ALDMMeta) {
					metaDM.Image_Url = Utility.urlDecod(metaDM.Image_Url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	// 會員活動詳情
	public class MemberActionDetailDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String actionID;
		public String mainTitle;
		public String content;
		public String image_url;

		public ArrayList<StringPair> appImageList;

		private String strClass;
		private String strAction_ID;

		/**
		 * Fetches a member event's detail by class ID and action ID, sent as strClass_ID and
		 * strAction_ID.
		 */
		public MemberActionDetailDesc(String pStrClass, String pAction_ID) {
			PROP_RESULT = "wdsGetMemActionDetailJSONResult";
			methodName = "wdsGetMemActionDetailJSON";

			strClass = pStrClass;
			strAction_ID = pAction_ID;

			// Created once per descriptor. parseItem appends to it, so parsing twice on the same
			// instance would add every image again.
			appImageList = new ArrayList<StringPair>();

		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRCLASS_ID, strClass);
			request.addProperty(PROP_STRACTION_ID, strAction_ID);

			return request;
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				actionID = SOAPTask.this.getStringAntiNull(jobj, PROP_ACTION_ID, "");
				mainTitle = SOAPTask.this.getStringAntiNull(jobj, PROP_MAIN_TITLE, "");

				// Action_ID, title, content and Image_Url are optional. Image_Url is passed
				// through Utility.urlDecod after it is read.
				content = SOAPTask.this.getStringAntiNull(jobj, PROP_CONTENT, "");
				image_url = SOAPTask.this.getStringAntiNull(jobj, "Image_Url", "");
				image_url = Utility.urlDecod(image_url);

				// Each APPImageList entry must contain both APP_Images and APP_ImagesDesc. A
				// missing one throws and fails the whole parse, after the entries before it have
				// already been added.
				if (!jobj.isNull(PROP_APP_IMAGE_LIST)) {
					JSONArray tmpJA = jobj.getJSONArray(PROP_APP_IMAGE_LIST);
					for (int i = 0; i < tmpJA.length(); ++i) {
						StringPair tmpSP = new StringPair();
						tmpSP.first = tmpJA.getJSONObject(i).getString("APP_Images");
						tmpSP.first = Utility.urlDecod(tmpSP.first);
						tmpSP.second = tmpJA.getJSONObject(i).getString(
								"APP_ImagesDesc");
						appImageList.add(tmpSP);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

		}
	}

	// 取得會員活動頁面類別資訊
	public class MemberActionListDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public ArrayList<RecommandClass> recClassAL;

		public final String guid;
		public final String nowPage;
		public final String classId;
		public final int offset;

		/**
		 * Requests member event classes for a GUID, page, class ID and offset. Unlike the other
		 * descriptors, offset is an int here.
		 */
		public MemberActionListDesc(String pGuid, String pNowPage, String pClassId, int pOffset) {

			PROP_RESULT = "wdsGetMemActionListJSONResult";
			methodName = "wdsGetMemActionListJSON";

			guid = pGuid;
			nowPage = pNowPage;
			classId = pClassId;
			offset = pOffset;

			recClassAL = new ArrayList<RecommandClass>();
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRGUID, guid);
			request.addProperty(PROP_STRNOW_PAGE, nowPage);
			request.addProperty(PROP_STR_CLASS_ID, classId);
			// The offset is added as an int property rather than a string.
			request.addProperty(PROP_STROFFSET, offset);
			return request;
		}

		@Override
		protected void parseItem(SoapObject sobj) throws Exception {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				// When ClassList is absent, recClassAL stays empty. Each present class becomes one
				// RecommandClass holding its ID, its name and the parsed list.
				if (!jobj.isNull(PROP_CLASS_LIST)) {
					JSONArray class_list_JSONA = jobj.getJSONArray(PROP_CLASS_LIST);
					for (int i = 0; i < class_list_JSONA.length(); ++i) {
						JSONObject class_jobj = class_list_JSONA.getJSONObject(i);
						String tmpClass_id = SOAPTask.this.getStringAntiNull(class_jobj, PROP_CLASS_ID, "");
						String tmpClass_name = SOAPTask.this.getStringAntiNull(class_jobj, PROP_CLASS_NAME, "");
						Type type = new TypeToken<Collection<Recommand>>() {
						}.getType();
						Gson gson = new Gson();
						ArrayList<Recommand> tmpRecAL;
						try {
							// A missing or unparsable NewsList throws inside this try, so that
							// class gets an empty list rather than failing the whole parse.
							List<Recommand> tmpList = gson.fromJson(
									class_jobj.getString(PROP_NEWSLIST), type);
							tmpRecAL = new ArrayList<Recommand>(tmpList);
						} catch (Exception e) {
							tmpRecAL = new ArrayList<Recommand>();
						}
						// Image URLs are decoded in place before the list is wrapped into
						// RecommandClass.
						for (Recommand rec : tmpRecAL) {
							rec.Image_Url = Utility.urlDecod(rec.Image_Url);
						}
						recClassAL.add(new RecommandClass(tmpClass_id, tmpClass_name, tmpRecAL));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

		}
	}

	// 檢查是否逾期
	public class CheckIsOverdueDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;
		public String GUID;

		/**
		 * Checks whether the GUID's account is overdue; RC, RM and GUID are all required in the
		 * reply.
		 */
		public CheckIsOverdueDesc(String pGUID) {
			PROP_RESULT = "wdsChkIsOverdueJSONResult";
			methodName = "wdsChkIsOverdueJSON";

			GUID = pGUID;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRGUID, GUID);
			return request;
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 活動詳情
	public class ActionDetailDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String actionID;
		public String mainTitle;
		public String startDate;
		public String endDate;
		public String store;
		public String content;

		public String FB_URL;
		public String imageUrlList;
		public ArrayList<StringPair> appImageList;

		private String strClass;
		private String strAction_ID;

		/**
		 * Fetches a general event's detail by class and action ID. Unlike MemberActionDetailDesc,
		 * the class is sent under strClass, not strClass_ID.
		 */
		public ActionDetailDesc(String pStrClass, String pAction_ID) {
			PROP_RESULT = "wdsGetActionDetailJSONResult";
			methodName = "wdsGetActionDetailJSON";

			strClass = pStrClass;
			strAction_ID = pAction_ID;

			appImageList = new ArrayList<StringPair>();

		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRCLASS, strClass);
			request.addProperty(PROP_STRACTION_ID, strAction_ID);

			return request;
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				// Every scalar field here is optional and defaults to "". The Facebook URL is
				// passed through Utility.urlDecod.
				actionID = SOAPTask.this.getStringAntiNull(jobj, PROP_ACTION_ID, "");
				mainTitle = SOAPTask.this.getStringAntiNull(jobj, PROP_MAIN_TITLE, "");
				startDate = SOAPTask.this.getStringAntiNull(jobj, PROP_START_DATE, "");
				endDate = SOAPTask.this.getStringAntiNull(jobj, PROP_END_DATE, "");
				store = SOAPTask.this.getStringAntiNull(jobj, PROP_STORE, "");
				content = SOAPTask.this.getStringAntiNull(jobj, PROP_CONTENT, "");

				FB_URL = SOAPTask.this.getStringAntiNull(jobj, PROP_FACEBOOK_URL, "");
				FB_URL = Utility.urlDecod(FB_URL);

				// imageUrlList is a single string. A null or missing list sets it to "", while an
				// empty array leaves it null.
				if (jobj.isNull(PROP_IMAGE_URL_LIST)) {
					imageUrlList = "";
				} else {
					JSONArray tmpJA = jobj.getJSONArray(PROP_IMAGE_URL_LIST);
					// Each pass overwrites imageUrlList, so with three entries it ends up holding
					// the third entry's decoded Image_Url.
					for (int i = 0; i < tmpJA.length(); ++i) {
						JSONObject tmpJO = tmpJA.getJSONObject(i);
						imageUrlList = SOAPTask.this
								.getStringAntiNull(tmpJO, "Image_Url", "");
						imageUrlList = Utility.urlDecod(imageUrlList);
					}
				}

				// Built the same way as in MemberActionDetailDesc, with both sub-keys required in
				// each entry.
				if(!jobj.isNull(PROP_APP_IMAGE_LIST)){
					JSONArray tmpJA = jobj.getJSONArray(PROP_APP_IMAGE_LIST);
					for(int i = 0; i < tmpJA.length(); ++i){
						StringPair tmpSP = new StringPair();
						tmpSP.first = tmpJA.getJSONObject(i).getString("APP_Images");
						tmpSP.first = Utility.urlDecod(tmpSP.first);
						tmpSP.second = tmpJA.getJSONObject(i).getString("APP_ImagesDesc");
						appImageList.add(tmpSP);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 搜尋活動列表
	public class ActionListDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String rNewsListStr;

		private final String areaId;
		private final String storeID;
		private final String startDate;
		private final String endDate;
		private final String actionClass;
		private final String offset;

		/**
		 * Searches events by area, store, date range, class and offset. Every value is sent as a
		 * string.
		 */
		public ActionListDesc(String pAreaId, String pStoreId, String pStartDate, String pEndDate, String pActionClass, String pOffset) {
			PROP_RESULT = "wdsGetActionListJSONResult";
			methodName = "wdsGetActionListJSON";

			areaId = pAreaId;
			storeID = pStoreId;
			startDate = pStartDate;
			endDate = pEndDate;
			actionClass = pActionClass;
			offset = pOffset;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRAREA_ID, areaId);
			request.addProperty(PROP_STRSTORE_ID, storeID);
			request.addProperty(PROP_STRSTART_DATE, startDate);
			request.addProperty(PROP_STREND_DATE, endDate);
			request.addProperty(PROP_STRCLASS, actionClass);
			request.addProperty(PROP_STROFFSET, offset);
			return request;
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				// NewsList is required, and it is kept as raw JSON text for the caller to parse.
				rNewsListStr = jobj.getString(PROP_NEWSLIST);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// 取得活動分類分店資訊
	public class AreaStoreDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String rAreaListStr;



		/**
		 * Requests the area and store list for events; the request has no properties, and AreaList
		 * comes back as raw text.
		 */
		public AreaStoreDesc() {

			PROP_RESULT = "wdsGetAreaStoreJSONResult";
			methodName = "wdsGetAreaStoreJSON";


		}

		@Override
		public SoapObject getRequest() {
			return super.getRequest();
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				rAreaListStr = jobj.getString(PROP_AREALIST);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	public class ContentDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String code;
		public String content;
		public String rCode;

		/**
		 * Fetches one content item by code, sent under the strCode key.
		 */
		public ContentDesc(String pCode) {
			PROP_RESULT = "wdsContentJSONResult";
			methodName = "wdsContentJSON";

			code = pCode;

		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROPSTRCODE, code);
			return request;
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);
			Log.e("Neyo",JSONString );
			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);

				RM = jobj.getString(PROP_RM);
				// Code and Content are both required. rCode is the code the server echoes back,
				// kept apart from the code that was sent.
				rCode = jobj.getString(PROP_CODE);
				content = jobj.getString(PROP_CONTENT);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	public class CodeDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String rGUID;
		public String Sex;
		public String InhabitedArea;
		public String Marry;
		public String Child;
		public String Occupation;
		public String InterestItem;
		public String HoldType;
		public String AskQuestionType;
		public String ActionClass;
		public String nationality;
		public String JoinPlace;
		public String PushInterest;
		public String PushStore;
		public String ZIPCodeString;

		/**
		 * Requests several code lists in one call; each list is reported back as raw text.
		 */
		public CodeDesc() {
			PROP_RESULT = "wdsCodeJSONResult";
			methodName = "wdsCodeJSON";
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			// Every category flag is set to "Y", so each call asks for all listed code sets,
			// including the coupon class and status sets.
			request.addProperty(PROP_STRSEX, "Y");
			request.addProperty(PROP_STRINHABITEDAREA, "Y");

			request.addProperty(PROP_STRMARRY, "Y");
			request.addProperty(PROP_STRCHILD, "Y");
			request.addProperty(PROP_STROCCUPATION, "Y");
			request.addProperty(PROP_STRINTERESTITEM, "Y");
			request.addProperty(PROP_STRHOLDTYPE, "Y");
			request.addProperty(PROP_STRASKQUESTIONTYPE, "Y");
			request.addProperty(PROP_STRACTIONCLASS, "Y");
			request.addProperty(PROP_NATIONALITYCLASS, "Y");
			request.addProperty(PROP_STRJOINPLACE, "Y");
			request.addProperty(PROP_STRPUSHINTEREST, "Y");
			request.addProperty(PROP_STRPUSHSTORE, "Y");
			request.addProperty(PROP_STRECOUPONCLASS, "Y");
			request.addProperty(PROP_STRECOUPONSTATUS, "Y");

			return request;

		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				// Each category key is required, and a missing one fails the whole parse.
				Sex = jobj.getString(PROP_SEX);
				InhabitedArea = jobj.getString(PROP_INHABITEAREA);
				Marry = jobj.getString(PROP_MARRY);
				Child = jobj.getString(PROP_CHILD);
				Occupation = jobj.getString(PROP_OCCUPATION);
				InterestItem = jobj.getString(PROP_INTERESTITEM);
				HoldType = jobj.getString(PROP_HOLDTYPE);
				AskQuestionType = jobj.getString(PROP_ASKQUESTIONTYPE);
				ActionClass = jobj.getString(PROP_ACTIONCLASS);
				nationality = jobj.getString(PROP_NATIONALITY);
				JoinPlace = jobj.getString(PROP_JOINPLACE);
				PushInterest = jobj.getString(PROP_PUSHINTEREST);
				PushStore = jobj.getString(PROP_PUSHSTORE);
				// ZIPCodeList is the only optional list; it is set to null when absent.
				try {
					ZIPCodeString = jobj.getString(PROP_ZIPCODELIST);
				} catch (Exception e) {
					ZIPCodeString = null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	public class CallServiceDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String rGUID;

		public String Name;
		public String CardNo;
		public String Phone;

		public String AskQuestionType;
		public String Email;
		public String Content;

		public String GUID;

		public String Filestream;
		public String Filestream2;
		public String Filestream3;

		/**
		 * Submits a customer service message with up to three attached file streams.
		 */
		public CallServiceDesc(String pGUID, String pName, String pCardNo,
				String pPhone, String pAskQuestionType, String pEmail,
				String pContent, String code, String code2, String code3) {
			PROP_RESULT = "wdsCallServiceJSONResult";
			methodName = "wdsCallServiceJSON";

			GUID = pGUID;

			Name = pName;
			CardNo = pCardNo;
			Phone = pPhone;

			AskQuestionType = pAskQuestionType;
			Email = pEmail;
			Content = pContent;
			Filestream = code;
			Filestream2 = code2;
			Filestream3 = code3;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRGUID, GUID);

			request.addProperty(PROP_STRNAME, Name);
			request.addProperty(PROP_STRCARDNO, CardNo);
			request.addProperty(PROP_STRPHONE, Phone);

			request.addProperty(PROP_STRASKQUESTIONTYPE, AskQuestionType);
			request.addProperty(PROP_STREMAIL, Email);
			request.addProperty(PROP_STRCONTENT, Content);

			// An empty stream is left out of the request. Each stream must be non-null, because
			// equals is called on it; pass "" to omit one.
			if (!Filestream.equals("")) {
				request.addProperty(PROP_FILESTREAM, Filestream);
			}

			if (!Filestream2.equals("")) {
				request.addProperty(PROP_FILESTREAM2, Filestream2);
			}

			if (!Filestream3.equals("")) {
				request.addProperty(PROP_FILESTREAM3, Filestream3);
			}

			return request;
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {
			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	public class ApplyCardDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String rGUID;

		public String Name;
		public String ID;
		public String sex;
		public String InhabitedArea;
		public String Marry;
		public String Child;
		public String birthday;
		public String Phone_Area;
		public String Phone_Tel;
		public String Phone_Ext;
		public String SecondPhone_Area;
		public String SecondPhone_Tel;
		public String MobilePhone;
		public String Address_ZipCode;
		public String Address;
		public String Email;
		public String Occupation;

		public String JoinStore;

		public String GUID;
		private String nationality;
		private String password;
		private String email2;

		/**
		 * Submits a new member card application to wdsCreateMemberJSON. ID travels as
		 * strID_Number, JoinStore as strJoinPlace, and the password under strPassword, which
		 * saveSoapError masks.
		 */
		public ApplyCardDesc(String pGUID, String pName, String pID,
				String pSex, String pInhabitedArea, String pMarry,
				String pChild, String pBirthday, String pPhone_Area,
				String pPhone_Tel, String pPhone_Ext,
				String pSecondPhone_Area, String pSecondPhone_Tel,
				String pMobilePhone, String pAddress_ZipCode,
				String pAddress, String pEmail, String pOccupation,
				String nationality, String password, String email2, String JoinStore) {
			PROP_RESULT = "wdsCreateMemberJSONResult";
			methodName = "wdsCreateMemberJSON";

			GUID = pGUID;

			Name = pName;
			ID = pID;
			sex = pSex;
			InhabitedArea = pInhabitedArea;
			Marry = pMarry;
			Child = pChild;
			birthday = pBirthday;
			Phone_Area = pPhone_Area;
			Phone_Tel = pPhone_Tel;
			Phone_Ext = pPhone_Ext;
			SecondPhone_Area = pSecondPhone_Area;
			SecondPhone_Tel = pSecondPhone_Tel;
			MobilePhone = pMobilePhone;
			Address_ZipCode = pAddress_ZipCode;
			Address = pAddress;
			Email = pEmail;
			Occupation = pOccupation;

			this.nationality = nationality;
			this.password = password;
			this.email2 = email2;
			this.JoinStore = JoinStore;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);

			request.addProperty(PROP_STRNAME, Name);
			request.addProperty(PROP_STRID_NUMBER, ID);
			request.addProperty(PROP_STRSEX, sex);
			request.addProperty(PROP_STRINHABITEDAREA, InhabitedArea);
			request.addProperty(PROP_STRMARRY, Marry);
			request.addProperty(PROP_STRCHILD, Child);
			request.addProperty(PROP_STRBIRTHDAY, birthday);
			request.addProperty(PROP_STRPHONE_AREA, Phone_Area);
			request.addProperty(PROP_STRPHONE_TEL, Phone_Tel);
			request.addProperty(PROP_STRPHONE_EXT, Phone_Ext);
			request.addProperty(PROP_STRSECONDPHONE_AREA, SecondPhone_Area);
			request.addProperty(PROP_STRSECONDPHONE_TEL, SecondPhone_Tel);
			request.addProperty(PROP_STRMOBILEPHONE, MobilePhone);

			request.addProperty(PROP_STRADDRESS_ZIPCODE, Address_ZipCode);
			request.addProperty(PROP_STRADDRESS, Address);
			request.addProperty(PROP_STREMAIL, Email);
			request.addProperty(PROP_STROCCUPATION, Occupation);
			request.addProperty(PROP_NATIONALITYCLASS, nationality);
			request.addProperty(PROP_STR_PASSWORD, password);
			request.addProperty(PROP_STREMAIL2, email2);
			request.addProperty(PROP_STRJOINPLACE, JoinStore);

			return request;

		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {
			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	public class GetCardPointRecord extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;
		public String GUID;
		public String StartDate;
		public String EndDate;
		public String Total;
		public String AddPoint;

		public ArrayList<PointList> PointList;

		public String startDate;
		public String endDate;

		/**
		 * Requests point records for a GUID and date range from GetCardPointRecords.
		 */
		public GetCardPointRecord(String pGUID, String pStartDate,
				String pEndDate) {
			PROP_RESULT = "GetCardPointRecordsResult";
			methodName = "GetCardPointRecords";

			GUID = pGUID;
			startDate = pStartDate;
			endDate = pEndDate;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);
			request.addProperty(PROP_STRSTARTDATE, startDate);
			request.addProperty(PROP_STRENDDATE, endDate);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			// RC, RM, GUID, Total and AddPoint are required. StartDate and EndDate are optional,
			// defaulting to "".
			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
				Total = jobj.getString(PROP_TOTAL);
				AddPoint = jobj.getString(PROP_ADDPOINT);
				StartDate = SOAPTask.this.getStringAntiNull(jobj, PROP_STARTDATE, "");
				EndDate = SOAPTask.this.getStringAntiNull(jobj, PROP_ENDDATE, "");
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

			try {

				// PointList stays null when the key is absent. Inside each entry, missing fields
				// take the fallback literal "查無資料", and a JSONException in the loop is printed
				// while the entries already added are kept.
				if (!jobj.isNull(PROP_POINT_LIST)) {
					JSONArray JA = jobj.getJSONArray(PROP_POINT_LIST);
					PointList = new ArrayList<PointList>();
					for (int i = 0; i < JA.length(); ++i) {
						JSONObject tmpJO = (JSONObject) JA.get(i);
						PointList tmpDSG = new PointList();
						tmpDSG.UseDateTime = SOAPTask.this.getStringAntiNull(
								tmpJO, PROP_USE_DATE_TIME, "查無資料");
						tmpDSG.UseAction = SOAPTask.this.getStringAntiNull(tmpJO,
								PROP_USE_ACTION, "查無資料");
						tmpDSG.UsePoint = SOAPTask.this.getStringAntiNull(tmpJO,
								PROP_USE_POINT, "查無資料");
						PointList.add(tmpDSG);

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * One point record row: time, action and points, all kept as strings from the reply.
	 */
	public class PointList {
		public PointList() {

		}

		public PointList(String UseDateTime, String UseAction, String UsePoint) {
			this.UseDateTime = UseDateTime;
			this.UseAction = UseAction;
			this.UsePoint = UsePoint;
		}

		public String UseDateTime;
		public String UseAction;
		public String UsePoint;
	}

	public class GetCardBuyDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public ArrayList<DayStoreGroup> buySumList;

		public String rGUID;
		public String GUID;

		public String startDate;
		public String endDate;
		public String keyword;

		/**
		 * Requests purchases grouped by day and store for a GUID, date range and keyword, through
		 * wdsGetCardBuyNewJSON.
		 */
		public GetCardBuyDesc(String pGUID, String pStartDate,
				String pEndDate, String pKeyword) {
			PROP_RESULT = "wdsGetCardBuyNewJSONResult";
			methodName = "wdsGetCardBuyNewJSON";

			GUID = pGUID;
			startDate = pStartDate;
			endDate = pEndDate;
			keyword = pKeyword;
			Log.i("icettt",""+pKeyword);
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);
			request.addProperty(PROP_STRSTARTDATE, startDate);
			request.addProperty(PROP_STRENDDATE, endDate);
			request.addProperty(PROP_STRKEYWORD, keyword);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

			try {

				// buySumList stays null without BuySumList. Each group's date, store and sum
				// default to "查無資料", and a JSONException in the loop is only printed.
				if (!jobj.isNull(PROP_BUY_SUM_LIST)) {
					JSONArray JA = jobj.getJSONArray(PROP_BUY_SUM_LIST);
					buySumList = new ArrayList<DayStoreGroup>();
					for (int i = 0; i < JA.length(); ++i) {
						JSONObject tmpJO = (JSONObject) JA.get(i);
						DayStoreGroup tmpDSG = new DayStoreGroup();
						tmpDSG.buyDate = SOAPTask.this.getStringAntiNull(tmpJO,
								PROP_BUYDATE, "查無資料");
						tmpDSG.storeName = SOAPTask.this.getStringAntiNull(tmpJO,
								PROP_STORENAME, "查無資料");
						tmpDSG.buySum = SOAPTask.this.getStringAntiNull(tmpJO,
								PROP_BUYSUM, "查無資料");

						// An absent or null BuyItemList leaves the group's buyList null, not
						// empty. Callers must check for null before iterating it.
						if (tmpJO.isNull(PROP_BUYITEMLIST)) {
							tmpDSG.buyList = null;
						} else {
							JSONArray tmpBLJA = tmpJO.getJSONArray(PROP_BUYITEMLIST);
							tmpDSG.buyList = new ArrayList<BuyRecordObject>();
							for (int j = 0; j < tmpBLJA.length(); ++j) {
								JSONObject tmpBROJO = (JSONObject) tmpBLJA.get(j);
								BuyRecordObject tmpBRO = new BuyRecordObject();
								tmpBRO.productName = SOAPTask.this.getStringAntiNull(
										tmpBROJO, PROP_PRODUCTNAME, "查無資料");
								// The quantity defaults to the empty string, while the product
								// name and unit price default to "查無資料".
								tmpBRO.buyQty = SOAPTask.this.getStringAntiNull(
										tmpBROJO, PROP_BUYQTY, "");
								tmpBRO.unitPrice = SOAPTask.this
										.getStringAntiNull(tmpBROJO, PROP_UNITPRICE,
												"查無資料");
								tmpDSG.buyList.add(tmpBRO);
							}
						}
						buySumList.add(tmpDSG);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * One purchased item inside a DayStoreGroup: product name, quantity and unit price, all kept
	 * as strings.
	 */
	public class BuyRecordObject {
		public BuyRecordObject() {

		}

		public BuyRecordObject(String pname, String count, String unitP) {
			productName = pname;
			buyQty = count;
			unitPrice = unitP;
		}

		public String productName;
		public String buyQty;
		public String unitPrice;
	}

	/**
	 * One day-and-store purchase group with its total and item list. buyList may be null, as set
	 * in GetCardBuyDesc.
	 */
	public class DayStoreGroup {
		public DayStoreGroup() {

		}

		public DayStoreGroup(String buyDate, String storeName, String buySum,
				ArrayList<BuyRecordObject> buyList) {
			this.buyDate = buyDate;
			this.storeName = storeName;
			this.buySum = buySum;
			this.buyList = buyList;
		}

		public String buyDate;
		public String storeName;
		public String buySum;
		public ArrayList<BuyRecordObject> buyList;
	}

	public class GetCardPointExpireDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public List<String> Expire;
		public HashMap<String, String> ExpireHM;

		public String rGUID;
		public String GUID;

		/**
		 * Requests point expiry data for a GUID; the reply's Expire array becomes ExpireHM.
		 */
		public GetCardPointExpireDesc(String pGUID) {
			PROP_RESULT = "wdsGetCardPointExpireJSONResult";
			methodName = "wdsGetCardPointExpireJSON";

			GUID = pGUID;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

			try {
				// ExpireHM stays null without an Expire key. Each entry maps ExpireYear to
				// ExpirePoint, both defaulting to "查無資料"; if two entries share a year, the later
				// one wins.
				if (!jobj.isNull(PROP_EXPIRE)) {
					ExpireHM = new HashMap<String, String>();
					JSONArray JA = jobj.getJSONArray(PROP_EXPIRE);
					for (int i = 0; i < JA.length(); ++i) {
						JSONObject tmpJO = (JSONObject) JA.get(i);
						ExpireHM.put(
								SOAPTask.this.getStringAntiNull(tmpJO,
										PROP_EXPIREYEAR, "查無資料"),
								SOAPTask.this.getStringAntiNull(tmpJO,
										PROP_EXPIREPOINT, "查無資料"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public class GetCardPointDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String AddStartDate;
		public String AddEndDate;
		public String AddMoney;
		public String AddCount;
		public String AddPoint;

		public String rGUID;
		public String GUID;

		/**
		 * Requests accumulated point totals for a GUID.
		 */
		public GetCardPointDesc(String pGUID) {
			PROP_RESULT = "wdsGetCardPointJSONResult";
			methodName = "wdsGetCardPointJSON";

			GUID = pGUID;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

			// All five totals are optional and fall back to "查無資料" rather than the empty string.
			AddStartDate = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDSTARTDATE, "查無資料");
			AddEndDate = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDENDDATE, "查無資料");
			AddMoney = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDMONEY, "查無資料");
			AddCount = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDCOUNT, "查無資料");
			AddPoint = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDPOINT, "查無資料");
		}
	}

	public class GetCardDataDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String CardNo;
		public String CardKind;
		public String CardStartDate;
		public String CardEndDate;
		public String CardApplyDate;
		public String CardImg;

		public String rGUID;
		public String GUID;

		/**
		 * Requests card data for a GUID.
		 */
		public GetCardDataDesc(String pGUID) {
			PROP_RESULT = "wdsGetCardDataJSONResult";
			methodName = "wdsGetCardDataJSON";

			GUID = pGUID;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}

			// Dates and card fields default to "查無資料", except CardImg, which defaults to "".
			CardNo = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDNO, "查無資料");
			CardKind = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDKIND, "查無資料");
			CardStartDate = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDSTARTDATE,
					"查無資料");
			CardEndDate = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDENDDATE, "查無資料");
			CardApplyDate = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDAPPLYDATE,
					"查無資料");
			CardImg = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDIMG, "");
		}
	}

	public class MemInfoChangeDesc extends SoapMethodBase {

		public int RC;
		public String RM;

		public String GUID;
		public String Sex;
		public String InhabitedArea;
		public String Marry;
		public String Child;
		public String Phone_Area;
		public String Phone_Tel;
		public String Phone_Ext;
		public String SecondPhone_Area;
		public String SecondPhone_Tel;
		public String MobilePhone;
		public String Address_ZipCode;
		public String Address;
		public String Email;

		public String Occupation;
		public String InterestItem;
		public String HoldType;

		public String rGUID;

		/**
		 * Short form for the fields a member can change: sex, mobile phone, email, area, zip code
		 * and address. Marry, Child, the phone parts, Occupation, InterestItem and HoldType remain
		 * null, but getRequest still adds them.
		 */
		public MemInfoChangeDesc(String pGUID, String pSex,
				String pMobilePhone, String pEmail, String pInhabitedArea,
				String pAddress_ZipCode, String pAddress) {
			PROP_RESULT = "wdsChgDataJSONResult";
			methodName = "wdsChgDataJSON";

			GUID = pGUID;
			Sex = pSex;
			InhabitedArea = pInhabitedArea;
			MobilePhone = pMobilePhone;
			Address_ZipCode = pAddress_ZipCode;
			Address = pAddress;
			Email = pEmail;
		}

		/**
		 * Full form that sets every field getRequest sends. Both constructors target
		 * wdsChgDataJSON.
		 */
		public MemInfoChangeDesc(String pGUID, String pSex,
				String pInhabitedArea, String pMarry, String pChild,
				String pPhone_Area, String pPhone_Tel, String pPhone_Ext,
				String pSecondPhone_Area, String pSecondPhone_Tel,
				String pMobilePhone, String pAddress_ZipCode, String pAddress,
				String pEmail, String pOccupation, String pInterestItem,
				String pHoldType) {
			PROP_RESULT = "wdsChgDataJSONResult";
			methodName = "wdsChgDataJSON";

			GUID = pGUID;
			Sex = pSex;
			InhabitedArea = pInhabitedArea;
			Marry = pMarry;
			Child = pChild;
			Phone_Area = pPhone_Area;
			Phone_Tel = pPhone_Tel;
			Phone_Ext = pPhone_Ext;
			SecondPhone_Area = pSecondPhone_Area;
			SecondPhone_Tel = pSecondPhone_Tel;
			MobilePhone = pMobilePhone;
			Address_ZipCode = pAddress_ZipCode;
			Address = pAddress;
			Email = pEmail;
			Occupation = pOccupation;
			InterestItem = pInterestItem;
			HoldType = pHoldType;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			// The property list is the same whichever constructor built the descriptor. Only the
			// values differ.
			request.addProperty(PROP_STRGUID, GUID);
			request.addProperty(PROP_STRSEX, Sex);
			request.addProperty(PROP_STRINHABITEDAREA, InhabitedArea);
			request.addProperty(PROP_STRMARRY, Marry);
			request.addProperty(PROP_STRCHILD, Child);
			request.addProperty(PROP_STRPHONE_AREA, Phone_Area);
			request.addProperty(PROP_STRPHONE_TEL, Phone_Tel);
			request.addProperty(PROP_STRPHONE_EXT, Phone_Ext);
			request.addProperty(PROP_STRSECONDPHONE_AREA, SecondPhone_Area);
			request.addProperty(PROP_STRSECONDPHONE_TEL, SecondPhone_Tel);
			request.addProperty(PROP_STRMOBILEPHONE, MobilePhone);
			request.addProperty(PROP_STRADDRESS_ZIPCODE, Address_ZipCode);
			request.addProperty(PROP_STRADDRESS, Address);
			request.addProperty(PROP_STREMAIL, Email);

			request.addProperty(PROP_STROCCUPATION, Occupation);
			request.addProperty(PROP_STRINTERESTITEM, InterestItem);
			request.addProperty(PROP_STRHOLDTYPE, HoldType);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {

				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
		}

	}

	public class MemInfoDesc extends SoapMethodBase {

		public int RC;
		public String RM;

		public String GUID;
		public String Name;
		public String Birthday;
		public String Sex;
		public String ID_Number;
		public String InhabitedArea;
		public String Marry;
		public String Child;
		public String Phone_Area;
		public String Phone_Tel;
		public String Phone_Ext;
		public String SecondPhone_Area;
		public String SecondPhone_Tel;
		public String MobilePhone;
		public String Address_ZipCode;
		public String Address;
		public String Email;

		public String Occupation;
		public String InterestItem;
		public String HoldType;
		public String CardNo;

		public String rGUID;

		/**
		 * Fetches the stored member profile for a GUID.
		 */
		public MemInfoDesc(String pGUID) {
			PROP_RESULT = "wdsGetDataJSONResult";
			methodName = "wdsGetDataJSON";

			GUID = pGUID;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}

			// RC, RM and GUID are required. Every profile field after them is optional and
			// defaults to "".
			Name = SOAPTask.this.getStringAntiNull(jobj, PROP_NAME, "");
			Birthday = SOAPTask.this.getStringAntiNull(jobj, PROP_BIRTHDAY, "");
			Sex = SOAPTask.this.getStringAntiNull(jobj, PROP_SEX, "");
			ID_Number = SOAPTask.this.getStringAntiNull(jobj, PROP_ID_NUMBER, "");
			InhabitedArea = SOAPTask.this.getStringAntiNull(jobj,
					PROP_INHABITEAREA, "");
			Marry = SOAPTask.this.getStringAntiNull(jobj, PROP_MARRY, "");
			Child = SOAPTask.this.getStringAntiNull(jobj, PROP_CHILD, "");
			Phone_Area = SOAPTask.this.getStringAntiNull(jobj, PROP_PHONE_AREA, "");
			Phone_Tel = SOAPTask.this.getStringAntiNull(jobj, PROP_PHONE_TEL, "");
			Phone_Ext = SOAPTask.this.getStringAntiNull(jobj, PROP_PHONE_EXT, "");
			SecondPhone_Area = SOAPTask.this.getStringAntiNull(jobj,
					PROP_SECONDPHONE_AREA, "");
			SecondPhone_Tel = SOAPTask.this.getStringAntiNull(jobj,
					PROP_SECONDPHONE_TEL, "");
			MobilePhone = SOAPTask.this.getStringAntiNull(jobj, PROP_MOBILEPHONE, "");
			Address_ZipCode = SOAPTask.this.getStringAntiNull(jobj,
					PROP_ADDRESS_ZIPCODE, "");
			Address = SOAPTask.this.getStringAntiNull(jobj, PROP_ADDRESS, "");
			Email = SOAPTask.this.getStringAntiNull(jobj, PROP_EMAIL, "");

			Occupation = SOAPTask.this.getStringAntiNull(jobj, PROP_OCCUPATION, "");
			InterestItem = SOAPTask.this.getStringAntiNull(jobj, PROP_INTERESTITEM, "");
			HoldType = SOAPTask.this.getStringAntiNull(jobj, PROP_HOLDTYPE, "");

			CardNo = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDNO, "");

		}

	}

	public class CardDeviceDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String cardNo;
		public String cardImg;

		public String rGUID;
		public String flag;
		public String guid;
		public boolean useID;
		public String id;
		public String password;
		public String deviceToken;

		/**
		 * Binds a card to a device. It sends a flag, the GUID, the identifier type, the ID, the
		 * password and the device token.
		 */
		public CardDeviceDesc(String pFlag, String pguid, boolean pUseID,
				String pId, String pPassword, String pDeviceToken) {
			PROP_RESULT = "wdsCardDeviceJSONResult";
			methodName = "wdsCardDeviceJSON";

			flag = pFlag;
			guid = pguid;
			useID = pUseID;
			id = pId;
			password = pPassword;
			deviceToken = pDeviceToken;

		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STR_FLAG, flag);
			request.addProperty(PROP_STRGUID, guid);

			// strProve is "I" when useID is true and "C" otherwise. The same choice appears in
			// ForgetPWCheckDesc and LoginDesc.
			if (useID) {
				request.addProperty(PROP_STRPROVE, VAL_ID);
			} else {
				request.addProperty(PROP_STRPROVE, VAL_CARD);
			}

			request.addProperty(PROP_STRID, id);
			// The password goes under strPwd, which saveSoapError masks in stored error reports.
			request.addProperty(PROP_STRPWD, password);
			request.addProperty(PROP_STRDEVICETOKEN, deviceToken);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);

			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}

			// The card number defaults to "查無資料", and the card image defaults to "".
			cardNo = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDNO, "查無資料");
			cardImg = SOAPTask.this.getStringAntiNull(jobj, PROP_CARDIMG, "");

		}

	}

	public class ForgetPWDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String guid;
		public String sendId;

		/**
		 * Sends the GUID and the chosen ID to wdsForgetJSON; only RC and RM come back.
		 */
		public ForgetPWDesc(String guid, String sendId) {
			PROP_RESULT = "wdsForgetJSONResult";
			methodName = "wdsForgetJSON";

			this.guid = guid;
			this.sendId = sendId;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, guid);
			request.addProperty(PROP_STRID, sendId);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
		}

	}

	public class ForgetPWCheckDesc extends SoapMethodBase {

		public String Msg;
		public String GUID;
		public int RC;
		public String RM;
		public List<SendWay> sendWays;

		public boolean useID;
		public String id;
		public String birthDay;

		private static final String PROP_MSG = "Msg";

		/**
		 * Checks an identifier and birthday for password recovery. On RC 0 it returns the
		 * available delivery ways.
		 */
		public ForgetPWCheckDesc(boolean pUserID, String pId, String pBirthDay) {
			PROP_RESULT = "wdsForgetCheckJSONResult";
			methodName = "wdsForgetCheckJSON";
			useID = pUserID;
			id = pId;
			birthDay = pBirthDay;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			if (useID) {
				request.addProperty(PROP_STRPROVE, VAL_ID);
			} else {
				request.addProperty(PROP_STRPROVE, VAL_CARD);
			}

			request.addProperty(PROP_STRID, id);
			request.addProperty(PROP_STRBIRTH, birthDay);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
			// GUID, Msg and SendWay are read only when RC is 0, and each is required in that case.
			// On other codes, sendWays stays null.
			if (RC == 0) {
				try {
					GUID = jobj.getString(PROP_GUID);
					Msg = jobj.getString(PROP_MSG);
					String sendWaysJsonString = jobj.getJSONArray("SendWay").toString();
					sendWays = new Gson().fromJson(sendWaysJsonString, new TypeToken<ArrayList<SendWay>>() {
					}.getType());

				} catch (JSONException e) {

					e.printStackTrace();
					throw e;
				}
			}

		}

		/**
		 * One delivery way for password recovery. ID "M" marks email and "P" marks phone, and
		 * canUse is true only when Using is exactly "Y".
		 */
		public class SendWay {
			public String ID; // M: Email P: Mobile_Phone
			public String Text;
			public String Using; // Y: using
			public String Name;

			/**
			 * Calls equals on Using, so Using must not be null when this runs.
			 */
			public boolean canUse() {
				return Using.equals("Y");
			}

			public String getText() {
				return Text;
			}

			// Masks the e-mail account or the middle digits of the phone number
			public String getEncrypted() {
				// When the way is unusable, or the ID is neither "M" nor "P", the text is returned
				// unmasked.
				String result;
				if (!canUse()) {
					result = Text;
				} else {
					if (ID.equals("M")) {
						String id = Text.split("@")[0];
						String cover = id.subSequence(id.length() / 3, id.length()).toString();
						String star = "";
						for (char it : cover.toCharArray()) {
							star += "*";
						}
						result = Text.replace(cover, star);
					} else if (ID.equals("P")) {
						// Phone text keeps the first four and the last characters from index 7
						// onward. "0912345678" becomes "0912***678". The text must be at least 7
						// characters long, or substring throws.
						result = Text.substring(0, 4) + "***" + Text.substring(7);
					} else {
						result = Text;
					}
				}
				return result;
			}
		}

	}

	public class ChangePWDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;
		public String password;
		public String newPassword;
		public String GUID;

		/**
		 * Changes a password. It sends the GUID, the current password as strPwd and the new one as
		 * strNewPwd; saveSoapError masks both names.
		 */
		public ChangePWDesc(String pGUID, String pPassword,
				String pNewPassword) {
			PROP_RESULT = "wdsChgPwdJSONResult";
			methodName = "wdsChgPwdJSON";

			password = pPassword;
			newPassword = pNewPassword;
			GUID = pGUID;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);
			request.addProperty(PROP_STRPWD, password);
			request.addProperty(PROP_STRNEWPWD, newPassword);

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
		}

	}

	public class CheckStatusDesc extends SoapMethodBase  {

		public int RC;
		public String RM;
		public String rGUID;
		private final String rid;
		private Context context;
		private String GUID;

		/**
		 * Verifies the device for a GUID and push token. It sends the OS "A", the device model and
		 * the stored verify code.
		 */
		public CheckStatusDesc(Context context, String GUID,
				String pRid) {
			this.context = context;
			PROP_RESULT = "wdsVerifyDeviceJSONResult";
			methodName = "wdsVerifyDeviceJSON";

			rid = pRid;
			this.GUID = GUID;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, GUID);
			request.addProperty(PROP_STRDEVICETOKEN, rid);
			request.addProperty(PROP_STRMobile_OS, "A");
			request.addProperty(PROP_DEVICE, Build.MODEL);
			// The verify code is the RV value that LoginDesc and AppLoginDesc store through
			// Utility.setDeviceVerifyCode after a successful parse.
			request.addProperty(PROP_VERIFY_CODE,
					Utility.getDeviceVerifyCode(context));

			return request;

		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}
		}

	}

	// APP錯誤回報
	public class wdsAPPReportError extends SoapMethodBase {

		public int RC;
		public String RM;
		public Context context;

		public wdsAPPReportErrorRequestBody appReportErrorRequestBody;

		/**
		 * Sends one queued error record. Its method name is the one invokeSoapRequestParseResponse
		 * compares against, so a failure here never stores a new record.
		 */
		public wdsAPPReportError(Context context, wdsAPPReportErrorRequestBody appReportErrorRequestBody) {
			super();
			this.context = context;
			PROP_RESULT = "wdsAPPReportErrorResult";
			methodName = "wdsAPPReportError";

			this.context = context;
			this.appReportErrorRequestBody = appReportErrorRequestBody;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			// The GUID is read from AppHelper at send time. The next six values come from the
			// record that saveSoapError built.
			request.addProperty(PROP_STRGUID, AppHelper.getGUID(context));
			request.addProperty(PROP_STR_ERROR_TIME, appReportErrorRequestBody.getStrErrorTime());
			request.addProperty(PROP_STR_APIURL, appReportErrorRequestBody.getStrAPIURL());
			request.addProperty(PROP_STR_POST_DATA, appReportErrorRequestBody.getStrPostData());
			request.addProperty(PROP_STR_RESPONSE_DATA, appReportErrorRequestBody.getStrResponseData());
			request.addProperty(PROP_STR_HTTP_CODE, appReportErrorRequestBody.getStrHttpCode());
			request.addProperty(PROP_STR_SYS_EXP_MSG, appReportErrorRequestBody.getStrSysExpMsg());

			request.addProperty(PROP_STR_APPNAME, context.getString(R.string.app_name));
			// Device and app details are read when the request is built: app name, fixed version
			// text, model, OS name, OS release and serial.
			request.addProperty(PROP_STR_APPVER, "1.14.0");
			request.addProperty(PROP_STR_DEVICE_MODEL, Build.MODEL);
			request.addProperty(PROP_STR_OS, "Android");
			request.addProperty(PROP_STR_OSVER, Build.VERSION.RELEASE);
			request.addProperty(PROP_STR_DEVICE_SN, Build.SERIAL);

			request.addProperty(PROP_STR_TELECOM, appReportErrorRequestBody.getStrTelecom());
			request.addProperty(PROP_STR_CELLULAR_TYPE, appReportErrorRequestBody.getStrCellularType());
			request.addProperty(PROP_STR_WIFISTATUS, appReportErrorRequestBody.getStrWIFIStatus());
			request.addProperty(PROP_STR_CELLULAR_STATUS, appReportErrorRequestBody.getStrCellularStatus());
			request.addProperty(PROP_STR_DEVICE_IP, appReportErrorRequestBody.getStrDeviceIP());

			return request;
		}

		protected void parseItem(SoapObject object) throws JSONException {

			String resultJsonString = object.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jsonObject = new JSONObject(resultJsonString);

			try {
				RC = jsonObject.getInt(PROP_RC);
				RM = jsonObject.getString(PROP_RM);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// APP啟動回報
	public class wdsAPPStart extends SoapMethodBase {

		public int RC;
		public String RM;
		public Context context;
		public wdsAPPStartRequestBody appStartRequestBody;

		public String AppStartGUID;

		/**
		 * Reports app start with the GUID from its request body, and reads the server's GUID into
		 * AppStartGUID.
		 */
		public wdsAPPStart(Context context, wdsAPPStartRequestBody appStartRequestBody) {
			super();
			this.context = context;
			PROP_RESULT = "wdsAPPStartResult";
			methodName = "wdsAPPStart";

			this.context = context;
			this.appStartRequestBody = appStartRequestBody;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, appStartRequestBody.getStrGUID());

			return request;
		}

		protected void parseItem(SoapObject object) throws JSONException {

			String resultJsonString = object.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jsonObject = new JSONObject(resultJsonString);

			try {
				RC = jsonObject.getInt(PROP_RC);
				RM = jsonObject.getString(PROP_RM);
				AppStartGUID = jsonObject.getString(PROP_GUID);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	// 登入
	public class LoginDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;
		public String SysToken;
		private String RV;
		public boolean useID;
		public String id;
		public String password;

		public boolean isLogin;
		private Context context;
		private final String rid;

		/**
		 * Logs in with an ID or card number, a password and a push token through wdsLoginNew4JSON.
		 */
		public LoginDesc(Context context, boolean pUserID, String pId,
				String pPassword, String pRid) {
			this.context = context;
			PROP_RESULT = "wdsLoginNew4JSONResult";
			methodName = "wdsLoginNew4JSON";
			useID = pUserID;
			id = pId;
			password = pPassword;
			rid = pRid;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			if (useID) {
				request.addProperty(PROP_STRPROVE, VAL_ID);
			} else {
				request.addProperty(PROP_STRPROVE, VAL_CARD);
			}

			// Besides the identifier type, the request carries the push token, ID, password, OS
			// "A" and device model.
			request.addProperty(PROP_TOKEN, rid);
			request.addProperty(PROP_STRID, id);
			request.addProperty(PROP_STRPWD, password);
			request.addProperty(PROP_STRMobile_OS, "A");
			request.addProperty(PROP_DEVICE, Build.MODEL);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
				RV = jobj.getString(PROP_RV);
				SysToken = jobj.getString(PROP_SYSTOKEN);

			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}

			// Runs only when all five keys parsed. RV becomes the device verify code that
			// CheckStatusDesc later sends; a failed parse leaves the stored code unchanged.
			Utility.setDeviceVerifyCode(context, RV);

		}
	}

	public class AppLoginDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;
		public String SysToken;
		private String RV;
		public String id;
		public String password;
		private Context context;
		private final String rid;
		public String AccGUID;


		/**
		 * Account-based login through AppLogin. The identifier goes under strAccount, and the
		 * reply also returns AccGUID.
		 */
		public AppLoginDesc(Context context, String pId, String pPassword, String pRid) {
			this.context = context;
			PROP_RESULT = "AppLoginResult";
			methodName = "AppLogin";
			id = pId;
			password = pPassword;
			rid = pRid;
		}

		@Override
		public SoapObject getRequest() {

			SoapObject request = super.getRequest();

			request.addProperty("strAccount", id);
			request.addProperty(PROP_STRPWD, password);
			request.addProperty(PROP_STRMobile_OS, "A");
			request.addProperty(PROP_DEVICE, Build.MODEL);
			request.addProperty(PROP_TOKEN, rid);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
				RV = jobj.getString(PROP_RV);
				SysToken = jobj.getString(PROP_SYSTOKEN);
				AccGUID = jobj.getString(PROP_ACCGUID);


			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}

			// Stores RV as the device verify code, the same way LoginDesc does, and only after all
			// six keys parsed.
			Utility.setDeviceVerifyCode(context, RV);

		}
	}

	// 活動報到狀態
	public class CheckInStatusDesc extends SoapMethodBase {

		public int RC;
		public String RM;
		public String rGUID;
		public String rActionID;
		public String rActionsName;
		public String rShowingSeqNo;
		public String rShowingName;

		private String strGUID;
		private String strAction_ID;

		/**
		 * Queries event check-in status for a GUID and action ID. The action, name, showing
		 * sequence number and showing name in the reply are all required.
		 */
		public CheckInStatusDesc(String guid, String actionID) {
			PROP_RESULT = "wdsCheckInStatusJSONResult";
			methodName = "wdsCheckInStatusJSON";

			strGUID = guid;
			strAction_ID = actionID;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();

			request.addProperty(PROP_STRGUID, strGUID);
			request.addProperty(PROP_STRACTION_ID, strAction_ID);

			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException, Exception {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
				rGUID = jobj.getString(PROP_GUID);
				rActionID = jobj.getString(PROP_ACTION_ID);
				rActionsName = jobj.getString(PROP_ACTIONS_NAME);
				rShowingSeqNo = jobj.getString(PROP_SHOWING_SEQ_NO);
				rShowingName = jobj.getString(PROP_SHOWING_NAME);
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}



	// 取得分店資訊
	public class AreaStore2Desc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String rAreaListStr;



		/**
		 * Requests the area and store list from wdsGetAreaStore2JSON, with no request properties;
		 * AreaList is required and comes back as raw text.
		 */
		public AreaStore2Desc() {

			PROP_RESULT = "wdsGetAreaStore2JSONResult";
			methodName = "wdsGetAreaStore2JSON";


		}

		@Override
		public SoapObject getRequest() {
			return super.getRequest();
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				rAreaListStr = jobj.getString(PROP_AREALIST);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	//取得品牌分類分店資訊
	public class AreaProductStoreDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		public String rAreaListStr;



		/**
		 * Requests the brand-category area and store list from wdsGetAreaStoreNewJSON, with the
		 * same raw AreaList handling.
		 */
		public AreaProductStoreDesc() {

			PROP_RESULT = "wdsGetAreaStoreNewJSONResult";
			methodName = "wdsGetAreaStoreNewJSON";


		}

		@Override
		public SoapObject getRequest() {
			return super.getRequest();
		}

		@Override
		protected void parseItem(SoapObject sobj) throws JSONException {

			String JSONString = sobj.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);

				rAreaListStr = jobj.getString(PROP_AREALIST);

			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


	public class GetGourmetDetailDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		private String store_id;
		public GourmetStore store;

		/**
		 * Fetches a gourmet store's detail by store ID.
		 */
		public GetGourmetDetailDesc(String store_id) {
			PROP_RESULT = "wdsGetGourmetDetailJSONResult";
			methodName = "wdsGetGourmetDetailJSON";
			this.store_id = store_id;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRSTORE_ID, store_id);
			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}

			// The whole result is deserialized into GourmetStore whatever the RC. A Gson exception
			// leads to a null return from invokeSoapRequestParseResponse.
			Gson gson = new Gson();
			store = gson.fromJson(JSONString, GourmetStore.class);

		}
	}

	public class GetWineDetailDesc extends SoapMethodBase {
		public int RC;
		public String RM;
		private String store_id;
		public WineStore store;

		/**
		 * Fetches a wine store's detail by store ID.
		 */
		public GetWineDetailDesc(String store_id) {
			PROP_RESULT = "wdsGetWineDetailJSONResult";
			methodName = "wdsGetWineDetailJSON";
			this.store_id = store_id;
		}

		@Override
		public SoapObject getRequest() {
			SoapObject request = super.getRequest();
			request.addProperty(PROP_STRSTORE_ID, store_id);
			return request;
		}

		@Override
		protected void parseItem(SoapObject object) throws JSONException {

			String JSONString = object
					.getPrimitivePropertyAsString(PROP_RESULT);

			JSONObject jobj = new JSONObject(JSONString);

			try {
				RC = jobj.getInt(PROP_RC);
				RM = jobj.getString(PROP_RM);
			} catch (JSONException e) {

				e.printStackTrace();
				throw e;
			}

			// Same whole-result Gson step, producing a WineStore object, with no RC check.
			Gson gson = new Gson();
			store = gson.fromJson(JSONString, WineStore.class);

		}
	}
}
