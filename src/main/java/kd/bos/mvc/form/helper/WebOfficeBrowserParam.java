/*
 * Holds the settings for opening a form in a WebOffice browser window and turns the window
 * settings into a protocol string. Callers pick a constructor, chain the setters (each returns
 * this same instance), then call getProtocol. Only the address-bar flag, size and position feed
 * the protocol; the form ids, key, status and params are just stored and read back.
 */
package kd.bos.mvc.form.helper;

import java.util.Map;

import kd.bos.bill.BillOperationStatus;
import kd.sdk.annotation.ScriptDeprecated;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class WebOfficeBrowserParam {

	private static final String PROTOCOL_NORMAL = "WebOffice://|Officectrl|";

	private static final String PROTOCOL_HIDE_ADDRESS_BAR = "WebOffice://|Officectrl.com|";

	private static final String PROTOCOL_SEPERATOR = "|";

	/**
	 * Boxed so that null means the value was never set, which getProtocol checks.
	 */
	private Integer width;

	private Integer height;

	private Integer topX;

	private Integer topY;

	/**
	 * When true, getProtocol starts with the hide-address-bar prefix instead of the normal one.
	 */
	private boolean hideAddressBar = false;

	private String formId;

	private String billFormId;

	private String pkId;

	private BillOperationStatus status;

	private Map<String, Object> params;

	public WebOfficeBrowserParam(String formId) {
		this.formId = formId;
	}

	@ScriptDeprecated
	public WebOfficeBrowserParam(String formId, String pkId, BillOperationStatus status) {
		this.pkId = pkId;
		this.formId = formId;
		this.status = status;
	}

	@ScriptDeprecated
	public WebOfficeBrowserParam(String formId, Map<String, Object> params) {
		this.formId = formId;
		this.params = params;
	}

	@ScriptDeprecated
	public WebOfficeBrowserParam(String formId, String billFormId) {
		this.formId = formId;
		this.billFormId = billFormId;
	}

	/**
	 * Any argument may be null; nothing here checks it.
	 */
	public WebOfficeBrowserParam(String formId, String billFormId, Map<String, Object> params) {
		this.formId = formId;
		this.billFormId = billFormId;
		this.params = params;
	}

	public WebOfficeBrowserParam setBrowserSize(Integer width, Integer height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public WebOfficeBrowserParam setBrowserPosition(Integer topX, Integer topY) {
		this.topX = topX;
		this.topY = topY;
		return this;
	}

	public WebOfficeBrowserParam setHideAddressBar(boolean hideAddressBar) {
		this.hideAddressBar = hideAddressBar;
		return this;
	}

	public WebOfficeBrowserParam setParams(Map<String, Object> params) {
		this.params = params;
		return this;
	}

	public WebOfficeBrowserParam setStatus(BillOperationStatus status) {
		this.status = status;
		return this;
	}

	public String getPkId() {
		return pkId;
	}

	@ScriptDeprecated
	public WebOfficeBrowserParam setPkId(String pkId) {
		this.pkId = pkId;
		return this;
	}

	@ScriptDeprecated
	public BillOperationStatus getStatus() {
		return status;
	}

	public Integer getWidth() {
		return width;
	}

	public Integer getHeight() {
		return height;
	}

	public Integer getTopX() {
		return topX;
	}

	public Integer getTopY() {
		return topY;
	}

	public boolean isHideAddressBar() {
		return hideAddressBar;
	}

	public String getFormId() {
		return formId;
	}

	public String getBillFormId() {
		return billFormId;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * The prefix always comes first and ends with the separator, so each appended pair follows a
	 * separator.
	 */
	public String getProtocol() {
		StringBuilder protocol = new StringBuilder();
		if (hideAddressBar) {
			protocol.append(PROTOCOL_HIDE_ADDRESS_BAR);
		} else {
			protocol.append(PROTOCOL_NORMAL);
		}

		if (null != width && null != height) {
			protocol.append('(').append(width).append(',').append(height).append(')').append(PROTOCOL_SEPERATOR);
			if (null != topX && null != topY) {
				protocol.append('(').append(topX).append(',').append(topY).append(')').append(PROTOCOL_SEPERATOR);
			}
		}

		return protocol.toString();
	}

}
