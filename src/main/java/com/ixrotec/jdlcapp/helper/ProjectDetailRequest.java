/*
 * Parses one project's detail reply into a Project and delivers it, or else delivers an error. The
 * type given to the constructor picks the layout. Type 0 reads pid, deadline, days, minimum fee
 * and redeem restriction. Any other type reads pid, rid, left_mon, left_days and transfer_fee.
 * After the shared fields come the project, borrower or company, risk and mortgage sub-objects.
 * Any missing required key raises a JSONException, which delivers the exception message as an
 * error instead of a partial project.
 */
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
     * Set at construction and never changed. 0 selects the first layout, and every other value
     * selects the layout with rid.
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
                    final JSONObject result = jsonObject.getJSONObject("result");
                    // server_time sits at the top level beside result, not inside it. It is
                    // required, so without it the whole reply fails.
                    final long serverTime = jsonObject.getLong("server_time");
                    final Project project = new Project();
                    // For example, type 0 sets projectType 0 and reads the listing keys, while
                    // type 2 takes the else branch and sets projectType 1.
                    if (this.type == 0) {
                        project.projectType = 0;
                        project.pid = result.getLong("pid");
                        project.repaymentDeadline = result.getInt("repayment_deadline");
                        project.repaymentDays = result.getInt("repayment_days");
                        project.minInvestFee = result.getInt("min_invest_fee");
                        project.redeemMonthRestriction = result.getInt("redeem_month_restriction");
                    } else {
                        // Here redeemId comes from rid, and the fields read only in the type 0
                        // branch, such as minInvestFee, keep their starting values.
                        project.projectType = 1;
                        project.pid = result.getLong("pid");
                        project.redeemId = result.getLong("rid");
                        project.leftMon = result.getInt("left_mon");
                        project.leftDays = result.getInt("left_days");
                        project.transferFee = result.getInt("transfer_fee");
                    }
                    project.loanMoney = result.getInt("loan_money");
                    // The key read here is unfinished, whereas P2CProjectListRequest reads
                    // unfinish_money into the same field.
                    project.unfinishedMoney = result.getInt("unfinished");
                    project.progress = result.getInt("progress");
                    project.repayType = result.getString("repay_type");
                    project.repayTypeId = result.getInt("repay_type_id");
                    project.moneyRate = result.getString("money_rate");
                    project.mccName = result.getString("mcc_name");
                    project.loanType = result.getString("loan_type");
                    project.loanTypeId = result.getInt("loan_type_id");
                    project.onlineEndTime = result.getString("online_end_time");
                    // The title is built the same way as in the list request: loan type, then pid,
                    // then 号.
                    project.title = project.loanType + project.pid + "号";
                    project.serverTime = serverTime;
                    // project_info, person_info, risk_info and mortgage are all required objects.
                    // If any one is missing, an error is delivered instead of the project.
                    final JSONObject projectInfoJson = result.getJSONObject("project_info");
                    final ProjectInfo projectInfo = new ProjectInfo();
                    projectInfo.summary = projectInfoJson.getString("loan_use");
                    projectInfo.detail = projectInfoJson.getString("repayment_source");
                    project.projectInfo = projectInfo;
                    final JSONObject personInfoJson = result.getJSONObject("person_info");
                    // An empty person_info object selects the company branch. A non-empty one must
                    // hold basic, assest and work objects, each with every key read below.
                    if (personInfoJson.length() != 0) {
                        final BorrowerInfo borrowerInfo = new BorrowerInfo();
                        final Assets assets = new Assets();
                        final Basic basic = new Basic();
                        final Work work = new Work();
                        final JSONObject basicJson = personInfoJson.getJSONObject("basic");
                        // The key read is assest, not assets. Changing the spelling here would
                        // make every non-empty person_info fail.
                        final JSONObject assetsJson = personInfoJson.getJSONObject("assest");
                        final JSONObject workJson = personInfoJson.getJSONObject("work");
                        basic.sex = basicJson.getString("sex");
                        basic.age = basicJson.getString("age");
                        basic.hukouCity = basicJson.getString("hukou_city");
                        basic.education = basicJson.getString("education");
                        basic.marriageInfo = basicJson.getString("marriage_info");
                        basic.childrenCount = basicJson.getString("children_count");
                        // Every value, including counts and yes/no style keys, is stored as the
                        // string getString returns, with no further conversion.
                        assets.income = assetsJson.getString("income_fee");
                        assets.hasHouse = assetsJson.getString("if_has_house");
                        assets.hasVehicle = assetsJson.getString("if_has_vehicle");
                        assets.hasOtherLoan = assetsJson.getString("if_has_other_loan");
                        assets.hasUncancelCreditcard = assetsJson.getString("if_has_uncancel_creditcard");
                        assets.creditLimitUsed = assetsJson.getString("credit_limit_used");
                        work.workPlace = workJson.getString("work_place");
                        work.curJobStartMon = workJson.getString("cur_job_start_mon");
                        work.workPosition = workJson.getString("work_position");
                        work.companyIndustry = workJson.getString("company_industry");
                        work.companyType = workJson.getString("company_type");
                        work.companySize = workJson.getString("company_size");
                        borrowerInfo.assets = assets;
                        borrowerInfo.basic = basic;
                        borrowerInfo.work = work;
                        project.borrowerInfo = borrowerInfo;
                        // isCompany records which branch ran, so this method sets exactly one of
                        // borrowerInfo and companyInfo.
                        project.isCompany = false;
                    } else {
                        // company_info is required only when person_info is empty.
                        final JSONObject companyInfoJson = result.getJSONObject("company_info");
                        final CompanyInfo companyInfo = new CompanyInfo();
                        companyInfo.companyNature = companyInfoJson.getString("company_nature");
                        companyInfo.registerDate = companyInfoJson.getString("register_date");
                        companyInfo.introduction = companyInfoJson.getString("introduction");
                        companyInfo.reputation = companyInfoJson.getString("reputation");
                        companyInfo.companyType = companyInfoJson.getString("company_type");
                        project.companyInfo = companyInfo;
                        project.isCompany = true;
                    }
                    // risk_info and mortgage are read after the borrower or company branch, so a
                    // failure here also discards everything parsed above.
                    final JSONObject riskInfoJson = result.getJSONObject("risk_info");
                    final RiskInfo riskInfo = new RiskInfo();
                    riskInfo.mccName = riskInfoJson.getString("mcc_name");
                    riskInfo.riskCheck = riskInfoJson.getString("risk_check");
                    riskInfo.counterGuarantee = riskInfoJson.getString("counter_guarantee");
                    riskInfo.jdlcSuggestion = riskInfoJson.getString("jdlc_suggestion");
                    project.riskInfo = riskInfo;
                    final JSONObject mortgageJson = result.getJSONObject("mortgage");
                    final MortgageInfo mortgageInfo = new MortgageInfo();
                    mortgageInfo.houseMortgage = mortgageJson.getString("mortgage_house_con");
                    mortgageInfo.carMortgage = mortgageJson.getString("mortgage_car_con");
                    project.mortgageInfo = mortgageInfo;
                    // This is reached only after every sub-object has parsed, so a partial project
                    // is never delivered.
                    this.deliverSuccess(project);
                    return;
                }
                // A reply with no result must carry an error object. If that object is also
                // absent, the lookup throws and a parse error is delivered.
                final JSONObject error = jsonObject.getJSONObject("error");
                this.deliverError(error.getString("code"), error.getString("message"));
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
        // Network failures use the label "volleyError :" with the Volley message, or null when no
        // error object is given.
        this.deliverError("volleyError :", (error == null) ? "null" : error.getMessage());
    }
}
