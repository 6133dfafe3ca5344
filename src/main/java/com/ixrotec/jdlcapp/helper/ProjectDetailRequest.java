package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.Assets;
import com.ixrotec.jdlcapp.model.Basic;
import com.ixrotec.jdlcapp.model.BorrowerInfo;
import com.ixrotec.jdlcapp.model.CompanyInfo;
import com.ixrotec.jdlcapp.model.MortgageInfo;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.model.ProjectInfo;
import com.ixrotec.jdlcapp.model.RiskInfo;
import com.ixrotec.jdlcapp.model.Work;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailRequest extends BaseApiRequest<Project> {
    /**
     * 0 reads the fields of a new project. Any other value reads the transfer fields, including
     * rid.
     */
    private int type;

    public ProjectDetailRequest(final Context context, final int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onJsonSuccess(final JSONObject jsonObject) {
        if (jsonObject != null) {
            Logger.debug("ProjectDetailHelper", jsonObject.toString());
            try {
                if (!jsonObject.isNull("result")) {
                    final JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    // server_time comes from the top-level response, not from "result", and it is
                    // required.
                    final long serverTime = jsonObject.getLong("server_time");
                    final Project project = new Project();
                    if (this.type == 0) {
                        project.projectType = 0;
                        project.pid = jsonObject2.getLong("pid");
                        project.repaymentDeadline = jsonObject2.getInt("repayment_deadline");
                        project.repaymentDays = jsonObject2.getInt("repayment_days");
                        project.minInvestFee = jsonObject2.getInt("min_invest_fee");
                        project.redeemMonthRestriction = jsonObject2.getInt("redeem_month_restriction");
                    } else {
                        project.projectType = 1;
                        project.pid = jsonObject2.getLong("pid");
                        project.redeemId = jsonObject2.getLong("rid");
                        project.leftMon = jsonObject2.getInt("left_mon");
                        project.leftDays = jsonObject2.getInt("left_days");
                        project.transferFee = jsonObject2.getInt("transfer_fee");
                    }
                    project.loanMoney = jsonObject2.getInt("loan_money");
                    // This endpoint uses the key "unfinished", while the list endpoint uses
                    // "unfinish_money".
                    project.unfinishedMoney = jsonObject2.getInt("unfinished");
                    project.progress = jsonObject2.getInt("progress");
                    project.repayType = jsonObject2.getString("repay_type");
                    project.repayTypeId = jsonObject2.getInt("repay_type_id");
                    project.moneyRate = jsonObject2.getString("money_rate");
                    project.mccName = jsonObject2.getString("mcc_name");
                    project.loanType = jsonObject2.getString("loan_type");
                    project.loanTypeId = jsonObject2.getInt("loan_type_id");
                    project.onlineEndTime = jsonObject2.getString("online_end_time");
                    // Same title format as the project list: loan type followed by pid, then "号".
                    project.title = project.loanType + project.pid + "号";
                    project.serverTime = serverTime;
                    // project_info, person_info, risk_info and mortgage are all required objects.
                    // If any one is missing, an error is delivered instead of the project.
                    final JSONObject jsonObject3 = jsonObject2.getJSONObject("project_info");
                    final ProjectInfo projectInfo = new ProjectInfo();
                    projectInfo.summary = jsonObject3.getString("loan_use");
                    projectInfo.detail = jsonObject3.getString("repayment_source");
                    project.projectInfo = projectInfo;
                    final JSONObject jsonObject4 = jsonObject2.getJSONObject("person_info");
                    // A non-empty person_info marks a personal borrower, and its basic, assest and
                    // work objects are all required. An empty person_info switches to
                    // company_info.
                    if (jsonObject4.length() != 0) {
                        final BorrowerInfo borrowerInfo = new BorrowerInfo();
                        final Assets assets = new Assets();
                        final Basic basic = new Basic();
                        final Work work = new Work();
                        final JSONObject jsonObject5 = jsonObject4.getJSONObject("basic");
                        final JSONObject jsonObject6 = jsonObject4.getJSONObject("assest");
                        final JSONObject jsonObject7 = jsonObject4.getJSONObject("work");
                        basic.sex = jsonObject5.getString("sex");
                        basic.age = jsonObject5.getString("age");
                        basic.hukouCity = jsonObject5.getString("hukou_city");
                        basic.education = jsonObject5.getString("education");
                        basic.marriageInfo = jsonObject5.getString("marriage_info");
                        basic.childrenCount = jsonObject5.getString("children_count");
                        assets.income = jsonObject6.getString("income_fee");
                        assets.hasHouse = jsonObject6.getString("if_has_house");
                        assets.hasVehicle = jsonObject6.getString("if_has_vehicle");
                        assets.hasOtherLoan = jsonObject6.getString("if_has_other_loan");
                        assets.hasUncancelCreditcard = jsonObject6.getString("if_has_uncancel_creditcard");
                        assets.creditLimitUsed = jsonObject6.getString("credit_limit_used");
                        work.workPlace = jsonObject7.getString("work_place");
                        work.curJobStartMon = jsonObject7.getString("cur_job_start_mon");
                        work.workPosition = jsonObject7.getString("work_position");
                        work.companyIndustry = jsonObject7.getString("company_industry");
                        work.companyType = jsonObject7.getString("company_type");
                        work.companySize = jsonObject7.getString("company_size");
                        borrowerInfo.assets = assets;
                        borrowerInfo.basic = basic;
                        borrowerInfo.work = work;
                        project.borrowerInfo = borrowerInfo;
                        project.isCompany = false;
                    } else {
                        // company_info is read only when person_info is empty.
                        final JSONObject jsonObject8 = jsonObject2.getJSONObject("company_info");
                        final CompanyInfo companyInfo = new CompanyInfo();
                        companyInfo.companyNature = jsonObject8.getString("company_nature");
                        companyInfo.registerDate = jsonObject8.getString("register_date");
                        companyInfo.introduction = jsonObject8.getString("introduction");
                        companyInfo.reputation = jsonObject8.getString("reputation");
                        companyInfo.companyType = jsonObject8.getString("company_type");
                        project.companyInfo = companyInfo;
                        project.isCompany = true;
                    }
                    final JSONObject jsonObject9 = jsonObject2.getJSONObject("risk_info");
                    final RiskInfo riskInfo = new RiskInfo();
                    riskInfo.mccName = jsonObject9.getString("mcc_name");
                    riskInfo.riskCheck = jsonObject9.getString("risk_check");
                    riskInfo.counterGuarantee = jsonObject9.getString("counter_guarantee");
                    riskInfo.jdlcSuggestion = jsonObject9.getString("jdlc_suggestion");
                    project.riskInfo = riskInfo;
                    final JSONObject jsonObject10 = jsonObject2.getJSONObject("mortgage");
                    final MortgageInfo mortgageInfo = new MortgageInfo();
                    // The house and car mortgage texts are stored in propertyAddress and ownerName
                    // respectively.
                    mortgageInfo.propertyAddress = jsonObject10.getString("mortgage_house_con");
                    mortgageInfo.ownerName = jsonObject10.getString("mortgage_car_con");
                    project.mortgageInfo = mortgageInfo;
                    this.deliverSuccess(project);
                    return;
                }
                final JSONObject jsonObject11 = jsonObject.getJSONObject("error");
                this.deliverError(jsonObject11.getString("code"), jsonObject11.getString("message"));
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.deliverError("Response error msg: ", ex.getMessage());
            }
        } else {
            this.deliverError("Response error msg: ", "response is null!");
        }
    }

    @Override
    protected void onVolleyError(final VolleyError error) {
        // A null VolleyError is reported with the message "null".
        this.deliverError("volleyError :", (error == null) ? "null" : error.getMessage());
    }
}
