/*
 * Carries one question's full state as a mutable JavaBean: identifiers, ordering values, several
 * answer strings, flags, layout strings and video settings, each read and written only through its
 * own getter and setter. Nothing is computed or checked, and no field is kept consistent with
 * another, so related values such as hasvariation and variationcount, or the different answer
 * strings, must be kept in step by whoever fills the object. Three Boolean fields start as FALSE
 * and all other fields start null. A question can hold further QuestionVO instances in
 * imageOptionsList, so one object may form a tree.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.List;

/**
	This class holds plain values.....getter and setter are defined here
*/

public class QuestionVO implements Serializable {
	
	/**
	 * Fixed so that serialized instances, including any nested ones in imageOptionsList, stay
	 * readable after recompiling; changing it breaks the reading of older serialized forms.
	 */
	private static final long serialVersionUID = -7053999148291868405L;
	
    private String number;
    private Integer quesid;
    private Integer penalty;
    /**
     * This is one of four separate answer strings, together with answer, itemanswer and
     * correctanswer below. Setting one never changes the others, and the class never compares
     * them.
     */
    private String quesanswer;
    private Integer examid;		
    private Integer examquesid;		
    private Integer vieworder;
    private Integer quespartid;
    private Integer itemsequence;
    private String etyp;
    private String ekind;
    private Integer hasimage;
    /**
     * Held as an Integer and not derived from variationcount or variationbit; a caller can set
     * these to disagree and this class will not notice.
     */
    private Integer hasvariation;
    private String answer;
    private String itemanswer;
    private String caption;
    private String correctanswer;
    private String binfilename;
    private Integer subexamorder;
    /**
     * Independent of classidsubexam1 below; the two are stored and returned separately, and no
     * value is copied between them.
     */
    private Integer classidsubexam;
    private Integer classidsubexam1;
    private Integer variationbit;
    private Integer answervieworder;
    private Integer ismarked;
    private Integer answerstatus;		
    private Integer answerseconds;
    /**
     * Initialized to FALSE, unlike most fields, so a fresh object reads false here rather than
     * null and can be unboxed at once. Calling the setter with null brings back the null case.
     */
    private Boolean optionClickHandler = Boolean.FALSE;
    private Boolean islastoption = Boolean.FALSE;
    private String ktop;
    private String kbot;
    /**
     * Nests further QuestionVO objects; serializing this object also serializes every element, and
     * in turn each nested object's own list.
     */
    private List<QuestionVO> imageOptionsList;
    private Integer classfundid;
    private Integer variationcount;
    private String videoLink;
    private Integer videoplaycount;
    private Integer showvideooptions;
    /**
     * Defaults to FALSE like optionClickHandler and islastoption, and is not derived from
     * videoLink, videoplaycount or showvideooptions.
     */
    private Boolean isVideoQuestion = Boolean.FALSE;
    private String kmid;

    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public Integer getQuesid() {
        return quesid;
    }
    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }
    public Integer getPenalty() {
        return penalty;
    }
    public void setPenalty(Integer penalty) {
        this.penalty = penalty;
    }
    public String getQuesanswer() {
        return quesanswer;
    }
    public void setQuesanswer(String quesanswer) {
        this.quesanswer = quesanswer;
    }
    public String getAnswer() {
        return answer;
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    public Integer getExamid() {
        return examid;
    }
    public void setExamid(Integer examid) {
        this.examid = examid;
    }
    public Integer getExamquesid() {
        return examquesid;
    }
    public void setExamquesid(Integer examquesid) {
        this.examquesid = examquesid;
    }
    public Integer getVieworder() {
        return vieworder;
    }
    public void setVieworder(Integer vieworder) {
        this.vieworder = vieworder;
    }
    public Integer getQuespartid() {
        return quespartid;
    }
    public void setQuespartid(Integer quespartid) {
        this.quespartid = quespartid;
    }
    public Integer getItemsequence() {
        return itemsequence;
    }
    public void setItemsequence(Integer itemsequence) {
        this.itemsequence = itemsequence;
    }
    public String getEtyp() {
        return etyp;
    }
    public void setEtyp(String etyp) {
        this.etyp = etyp;
    }
    public String getEkind() {
        return ekind;
    }
    public void setEkind(String ekind) {
        this.ekind = ekind;
    }
    public Integer getHasimage() {
        return hasimage;
    }
    public void setHasimage(Integer hasimage) {
        this.hasimage = hasimage;
    }
    public Integer getHasvariation() {
        return hasvariation;
    }
    public void setHasvariation(Integer hasvariation) {
        this.hasvariation = hasvariation;
    }
    public String getItemanswer() {
        return itemanswer;
    }
    public void setItemanswer(String itemanswer) {
        this.itemanswer = itemanswer;
    }
    public String getCaption() {
        return caption;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    public String getCorrectanswer() {
        return correctanswer;
    }
    public void setCorrectanswer(String correctanswer) {
        this.correctanswer = correctanswer;
    }
    public Integer getSubexamorder() {
        return subexamorder;
    }
    public void setSubexamorder(Integer subexamorder) {
        this.subexamorder = subexamorder;
    }
    public Integer getClassidsubexam() {
        return classidsubexam;
    }
    public void setClassidsubexam(Integer classidsubexam) {
        this.classidsubexam = classidsubexam;
    }
    public Integer getClassidsubexam1() {
        return classidsubexam1;
    }
    public void setClassidsubexam1(Integer classidsubexam1) {
        this.classidsubexam1 = classidsubexam1;
    }
    public Integer getVariationbit() {
        return variationbit;
    }
    public void setVariationbit(Integer variationbit) {
        this.variationbit = variationbit;
    }
    public Integer getAnswervieworder() {
        return answervieworder;
    }
    public void setAnswervieworder(Integer answervieworder) {
        this.answervieworder = answervieworder;
    }
    public Integer getIsmarked() {
        return ismarked;
    }
    public void setIsmarked(Integer ismarked) {
        this.ismarked = ismarked;
    }
    public Integer getAnswerstatus() {
        return answerstatus;
    }
    public void setAnswerstatus(Integer answerstatus) {
        this.answerstatus = answerstatus;
    }
    public Integer getAnswerseconds() {
        return answerseconds;
    }
    public void setAnswerseconds(Integer answerseconds) {
        this.answerseconds = answerseconds;
    }
    public Boolean getOptionClickHandler() {
        return optionClickHandler;
    }
    /**
     * Accepts null, which replaces the FALSE default and makes any later unboxing of the getter's
     * result throw.
     */
    public void setOptionClickHandler(Boolean optionClickHandler) {
        this.optionClickHandler = optionClickHandler;
    }
    public String getBinfilename() {
        return binfilename;
    }
    public void setBinfilename(String binfilename) {
        this.binfilename = binfilename;
    }
    public Boolean getIslastoption() {
        return islastoption;
    }
    public void setIslastoption(Boolean islastoption) {
        this.islastoption = islastoption;
    }
    public String getKtop() {
        return ktop;
    }
    public void setKtop(String ktop) {
        this.ktop = ktop;
    }
    public String getKbot() {
        return kbot;
    }
    public void setKbot(String kbot) {
        this.kbot = kbot;
    }
    /**
     * Returns the same list object that was set, not a copy, so adding or removing options through
     * the result changes this question. The getter returns null until a list is set.
     */
    public List<QuestionVO> getImageOptionsList() {
        return imageOptionsList;
    }
    public void setImageOptionsList(List<QuestionVO> imageOptionsList) {
        this.imageOptionsList = imageOptionsList;
    }
    public Integer getClassfundid() {
        return classfundid;
    }
    public void setClassfundid(Integer classfundid) {
        this.classfundid = classfundid;
    }
    public Integer getVariationcount() {
        return variationcount;
    }
    public void setVariationcount(Integer variationcount) {
        this.variationcount = variationcount;
    }
    public String getVideoLink() {
        return videoLink;
    }
    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
    public Integer getVideoplaycount() {
        return videoplaycount;
    }
    public void setVideoplaycount(Integer videoplaycount) {
        this.videoplaycount = videoplaycount;
    }
    public Integer getShowvideooptions() {
        return showvideooptions;
    }
    public void setShowvideooptions(Integer showvideooptions) {
        this.showvideooptions = showvideooptions;
    }
    /**
     * Because the get prefix sits on an is-named field, bean tools that map by accessor name see a
     * property called isVideoQuestion, not videoQuestion.
     */
    public Boolean getIsVideoQuestion() {
        return isVideoQuestion;
    }
    public void setIsVideoQuestion(Boolean isVideoQuestion) {
        this.isVideoQuestion = isVideoQuestion;
    }
    public String getKmid() {
        return kmid;
    }
    public void setKmid(String kmid) {
        this.kmid = kmid;
    }
}
