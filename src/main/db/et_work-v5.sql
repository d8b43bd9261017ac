-- et_work-v5: work tables rebuilt by the code (attached as workdb).
PRAGMA user_version = 1;
BEGIN;

CREATE TABLE wpt_questag (tag_id INTEGER, ques_id INTEGER, UNIQUE (tag_id, ques_id));
CREATE TABLE pt_current_comb_quesclass (ques_id INTEGER PRIMARY KEY);
-- Exactly one row; the work tags are rebuilt on the first course list.
CREATE TABLE pt_status (isStatsUpdatePending INTEGER, isWorkQuesTagsUpdatePending INTEGER);
INSERT INTO pt_status VALUES (0, 1);

COMMIT;
