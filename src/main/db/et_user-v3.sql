-- et_user-v3: the user's exams, answers, results and statistics (attached as userdb).
-- Ships without rows; pt_quesstats is filled at first start, pt_exam_upload_* and pt_batch_usecounter_v2 are created by the code.
PRAGMA user_version = 1;
BEGIN;

CREATE TABLE pt_exam (id INTEGER PRIMARY KEY AUTOINCREMENT, eTyp TEXT, eStatus TEXT, eCatalog TEXT, eAssemble TEXT,
 tag_id INTEGER, class_id INTEGER, startAt TEXT, endAt TEXT, view_ques_id INTEGER, eLang_mask TEXT, eLang_exam TEXT,
 doneAt TEXT, donePassed INTEGER, doneQuesCount INTEGER, doneQuesAnswered INTEGER, doneQuesCorrect INTEGER,
 createdAt TEXT, changedAt TEXT);

-- id without AUTOINCREMENT: setViewOrder numbers an exam's rows by id - min(id) + 1.
CREATE TABLE pt_examques (id INTEGER PRIMARY KEY, exam_id INTEGER, ques_id INTEGER, subexamOrder INTEGER,
 class_id_subexam INTEGER, class_id_fund INTEGER, viewOrder INTEGER, enteredAt TEXT, answerStatus INTEGER, answer TEXT,
 answerSeconds INTEGER, answerViewOrder INTEGER, isMarked INTEGER DEFAULT 0, tmpGroupBy INTEGER, dup_class_id INTEGER,
 createdAt TEXT, changedAt TEXT, variationBit INTEGER, videoPlayCount INTEGER DEFAULT 0, showVideoOptions INTEGER DEFAULT 0,
 answerStatusEvaluate INTEGER, UNIQUE (exam_id, ques_id));

CREATE TABLE pt_examresult (id INTEGER PRIMARY KEY, exam_id INTEGER, class_id_subexam INTEGER, passed INTEGER,
 quesCount INTEGER, quesAnswered INTEGER, quesCorrect INTEGER, quesWrong INTEGER, errorPointsPossible INTEGER,
 errorPointGrant INTEGER, errorPointGrantCal INTEGER, errorPoints INTEGER, error5PointGrant INTEGER, error5Points INTEGER,
 secGrant INTEGER, secTook INTEGER, changedAt TEXT, UNIQUE (exam_id, class_id_subexam));

CREATE TABLE pt_quesstats (id INTEGER PRIMARY KEY, ques_id INTEGER, exam_eTyp TEXT, answerStatus INTEGER,
 answer_count INTEGER DEFAULT 0, correct_count INTEGER DEFAULT 0, legend_black INTEGER DEFAULT 1, legend_green INTEGER DEFAULT 0,
 legend_yellow INTEGER DEFAULT 0, legend_red INTEGER DEFAULT 0, session_answerStatus INTEGER, last_answerStatus INTEGER,
 changedAt TEXT, UNIQUE (ques_id, exam_eTyp));

COMMIT;
