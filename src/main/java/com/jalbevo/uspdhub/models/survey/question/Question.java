/*
 * Models one survey question as Gson reads it: ID, text and type strings, a required flag with its
 * message, answer check settings and the Options on offer. The SelectedAnswer and QuestionOption
 * lists start empty, so neither is null when the JSON omits its key.
 */
package com.jalbevo.uspdhub.models.survey.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Question {

    @SerializedName("QID")
    @Expose
    private String QID;
    @SerializedName("QName")
    @Expose
    private String QName;
    @SerializedName("QType")
    @Expose
    private String QType;
    @SerializedName("SelectedAnswer")
    @Expose
    private List<String> SelectedAnswer = new ArrayList<>();
    /**
     * A primitive boolean, so a missing IsRequired key leaves it false rather than null.
     */
    @SerializedName("IsRequired")
    @Expose
    private boolean IsRequired;
    @SerializedName("RequiredMessage")
    @Expose
    private String RequiredMessage;
    @SerializedName("AnswersCheckType")
    @Expose
    private String AnswersCheckType;
    /**
     * AnswersCheckType and AnswersCheckCount are both strings with no check here, so any numeric
     * use of the count needs parsing first.
     */
    @SerializedName("AnswersCheckCount")
    @Expose
    private String AnswersCheckCount;
    @SerializedName("QuestionOption")
    @Expose
    private List<Options> QuestionOption = new ArrayList<>();

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    public String getQName() {
        return QName;
    }

    public void setQName(String QName) {
        this.QName = QName;
    }

    public String getQType() {
        return QType;
    }

    public void setQType(String QType) {
        this.QType = QType;
    }

    /**
     * Returns the live list, so adding to it changes this question's answers directly without the
     * setter.
     */
    public List<String> getSelectedAnswer() {
        return SelectedAnswer;
    }

    /**
     * Replaces the list outright; passing null makes getSelectedAnswer return null.
     */
    public void setSelectedAnswer(List<String> SelectedAnswers) {
        this.SelectedAnswer = SelectedAnswers;
    }

    public boolean isIsRequired() {
        return IsRequired;
    }

    public void setIsRequired(boolean IsRequired) {
        this.IsRequired = IsRequired;
    }

    public String getRequiredMessage() {
        return RequiredMessage;
    }

    public void setRequiredMessage(String RequiredMessage) {
        this.RequiredMessage = RequiredMessage;
    }

    public String getAnswersCheckType() {
        return AnswersCheckType;
    }

    public void setAnswersCheckType(String AnswersCheckType) {
        this.AnswersCheckType = AnswersCheckType;
    }

    public String getAnswersCheckCount() {
        return AnswersCheckCount;
    }

    public void setAnswersCheckCount(String AnswersCheckCount) {
        this.AnswersCheckCount = AnswersCheckCount;
    }

    /**
     * Also returns the live list, not a copy.
     */
    public List<Options> getQuestionOption() {
        return QuestionOption;
    }

    public void setQuestionOption(List<Options> options) {
        this.QuestionOption = options;
    }

}
