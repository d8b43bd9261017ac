/*
 * Groups column names as public static String arrays, one array per record kind. The arrays are
 * neither final nor copied, so any code can reassign or overwrite an entry, and every later reader
 * sees the change. Several arrays share names: the twelve translation columns tGB through tRU
 * appear in the same order in four arrays. The exam, question and class arrays reuse ids such as
 * ques_id, class_id_subexam and class_id_fund.
 */
package com.obrirex.util;

public class AMGDatabaseConstants {

    /**
     * Holds the same nine names as markExamAttributes, from id to error5PointGrant, but without
     * classStrExam. It ends with changedAt, uid, sync_id and extra_id where the other array has
     * createdAt.
     */
    public static String[] classMarkAttributes = { "id", "eExamLevel", "class_id_exam", "class_id_subexam", "subOrder",
                                                    "baseQuesCount", "classQuesCount", "errorPointGrant", "error5PointGrant",
                                                    "changedAt", "uid", "sync_id", "extra_id" };

    public static String[] markExamAttributes = { "id", "classStrExam", "eExamLevel", "class_id_exam",
                                                    "class_id_subexam", "subOrder", "baseQuesCount", "classQuesCount",
                                                    "errorPointGrant", "error5PointGrant", "createdAt"};

    public static String[] poolTestClassAttributes = { "id","class_id_exam","classStrExam","class_id_fund","classStrFund",
                                                        "poolclassgroup_id", "eKind", "eTyp", "eExamLevel",
                                                        "class_id_subexam", "allOrder","subOrder","quesCount","errorPoints","testFailGreaterErrorPoints","testFailGreater5PointQuesWrong" };

    /**
     * poolBatchQuesAttributes repeats batch_id and class_id_fund and adds ques_id, while
     * poolclassgroup_id and class_id_fund also appear in poolTestClassAttributes.
     */
    public static String[] poolBatchAttributes = { "id", "batch_id","poolclassgroup_id","class_id_fund","questionSet","class_str","batch_group_counter","ques_count" };

    public static String[] poolBatchQuesAttributes = { "id","batch_id","class_id_fund","ques_id" };

    public static String[] examAttributes = {   "id","eTyp","eStatus","eCatalog",
                                                "eAssemble","tag_id","class_id","startAt","endAt",
                                                "view_ques_id","eLang_mask","eLang_exam","doneAt",
                                                "donePassed","doneQuesCount","doneQuesAnswered",
                                                "doneQuesCorrect","createdAt", "changedAt" };
    
    public static String[] examPartAttributes = { "id","eExamLevel","class_id","sel_class_id",
                                                    "examcluster_id","clusterOrder","quesCount","minPhotoCount","pointCount",
                                                    "overflowPoints" };

    public static String[] examQuesAttributes = { "id","exam_id","ques_id","subexamOrder",
                                                    "class_id_subexam", "class_id_fund","viewOrder",
                                                    "enteredAt","answerStatus","answer",
                                                    "answerSeconds","answerViewOrder","isMarked","tmpGroupBy","dup_class_id","createdAt",
                                                    "changedAt"};

    /**
     * After id, code and isEnabled come the twelve translation columns tGB to tRU, in the order
     * that quesExplainAttributes, quesPartAttributes and tagAttributes also use.
     */
    public static String[] languagesAttributes = {  "id", "code", "isEnabled", "tGB","tDE", "tTR","tES",
                                                    "tFR","tGR", "tHR","tIT","tPL", "tPR",
                                                    "tRO", "tRU"};
    
    public static String[] quesAttributes = {  "id", "number", "penalty", "answer", "eTyp", "eCatalog", "isEnabled" };

    /**
     * quesClassAttributes, quesExamClusterAttributes and quesTagAttributes share one shape: id,
     * one other id, and ques_id.
     */
    public static String[] quesClassAttributes = { "id", "class_id", "ques_id" };

    public static String[] quesExamClusterAttributes = { "id", "examcluster_id", "ques_id" };

    public static String[] quesExplainAttributes = {  "id", "ques_id", "tGB", "tDE", "tTR",
                                                      "tES", "tFR", "tGR", "tHR", "tIT",
                                                      "tPL", "tPR", "tRO", "tRU" };
    public static String[] quesPartAttributes = { "id", "ques_id", "eTyp", "itemSequence",
                                                  "answer", "tGB", "tDE", "tTR", "tES",
                                                  "tFR", "tGR", "tHR", "tIT", "tPL",
                                                  "tPR", "tRO", "tRU", "caption" };

    public static String[] quesPointCombiAttributes = { "id", "quesCount", "totalPoints", "combi" };


    public static String[] quesTagAttributes = { "id", "tag_id", "ques_id" };


    public static String[] tagAttributes = {  "id","name","numberGS","numberZS","viewOrder",
                                              "comment","tGB","tDE","tTR","tES",
                                              "tFR","tGR","tHR","tIT","tPL",
                                              "tPR","tRO","tRU" };

    public static String[] devAttributes = { "id","name","eTyp","eStatus","des","strValue","changedAt" };

    /**
     * name and intValue are the columns AMGDbUtils.getDbVersionNo uses when it selects intValue
     * from xd_sysvars where name is 'db_version'.
     */
    public static String[] sysVarsAttributes = { "id","name","intValue","strValue","changedAt" };
    
    public static String[] courseSelectionAttributes = { "id","language","number","linkTable","questionTotal",
                                                         "legend_black","legend_green","legend_yellow","legend_red" };
    
    /**
     * Differs from courseSelectionAttributes by dropping number, adding doAlwaysDeleteAll and
     * moving linkTable after the legend columns, so a shared name sits at a different index in
     * each array.
     */
    public static String[] courseSelectionBothAttributes = { "id", "language", "questionTotal", 
                                                             "legend_black", "legend_green", "legend_yellow", "legend_red", 
                                                             "linkTable", "doAlwaysDeleteAll"};
    
    /**
     * Combines names found separately in quesAttributes, examQuesAttributes and
     * quesPartAttributes, such as ques_id, viewOrder and itemSequence, with quesAnswer,
     * examques_id, quespart_id, itemAnswer and language, which no other array lists.
     */
    public static String[] questionAttributes = {"number","ques_id","penalty","quesAnswer","answer","exam_id","examques_id","viewOrder",
        "quespart_id","itemSequence","eTyp","itemAnswer","language"};
    

}
