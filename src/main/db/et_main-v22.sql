-- et_main-v22: the shipped question catalogue (opened by DatabaseManager; user and work files are attached).
-- Build: sqlite3 target/assets/et_main-v22.sqlite < src/main/db/et_main-v22.sql
PRAGMA user_version = 1;
BEGIN;

CREATE TABLE xd_sysvars (id INTEGER PRIMARY KEY, name TEXT, intValue INTEGER, strValue TEXT, changedAt TEXT);
INSERT INTO xd_sysvars VALUES
 (1, 'db_version', 22, '22', '2019-04-01 00:00:00'),
 (2, 'db_version_text', NULL, '22 (2019-04)', '2019-04-01 00:00:00');

-- Rows in LanguageSelectionAdapter order: list position = stored language.
CREATE TABLE pt_languages (id INTEGER PRIMARY KEY, code TEXT, isEnabled INTEGER,
 tGB TEXT, tDE TEXT, tTR TEXT, tES TEXT, tFR TEXT, tGR TEXT, tHR TEXT, tIT TEXT, tPL TEXT, tPR TEXT, tRO TEXT, tRU TEXT, tAR TEXT);
INSERT INTO pt_languages (id, code, isEnabled, tDE, tGB) VALUES
 (1, 'DE', 1, 'Deutsch', 'German'), (2, 'GB', 1, 'Englisch', 'English'), (3, 'TR', 1, 'Türkisch', 'Turkish'),
 (4, 'ES', 1, 'Spanisch', 'Spanish'), (5, 'FR', 1, 'Französisch', 'French'), (6, 'GR', 1, 'Griechisch', 'Greek'),
 (7, 'HR', 1, 'Kroatisch', 'Croatian'), (8, 'IT', 1, 'Italienisch', 'Italian'), (9, 'PL', 1, 'Polnisch', 'Polish'),
 (10, 'PT', 1, 'Portugiesisch', 'Portuguese'), (11, 'RO', 1, 'Rumänisch', 'Romanian'), (12, 'RU', 1, 'Russisch', 'Russian'),
 (13, 'AR', 1, 'Arabisch', 'Arabic');

CREATE TABLE pt_translate (id INTEGER PRIMARY KEY, resID TEXT UNIQUE,
 tGB TEXT, tDE TEXT, tTR TEXT, tES TEXT, tFR TEXT, tGR TEXT, tHR TEXT, tIT TEXT, tPL TEXT, tPR TEXT, tRO TEXT, tRU TEXT, tAR TEXT);
INSERT INTO pt_translate (id, resID, tDE, tGB) VALUES
 (1, 'view.exam.playvideo', 'Video abspielen', 'Play video'),
 (2, 'view.exam.showOptions', 'Antworten anzeigen', 'Show answers'),
 (3, 'view.exam.videoTask', 'Sehen Sie sich zuerst das Video an.', 'Watch the video first.'),
 (4, 'view.exam.allVideoAttemptsRemainingText', 'Sie können das Video %d-mal abspielen.', 'You can play the video %d times.'),
 (5, 'view.exam.remainingVideoAttemptText', 'Noch %d Versuche.', '%d attempts left.'),
 (6, 'view.exam.videoAttemptOverText', 'Keine Versuche mehr.', 'No attempts left.'),
 (7, 'view.exam.showOptionAlertTitle', 'Antworten anzeigen', 'Show answers'),
 (8, 'view.exam.showOptionAlertText', 'Danach kann das Video nicht mehr abgespielt werden.', 'After this the video can no longer be played.');

-- eTyp 'FUND' = single licence class (fund1 = own id); fund values are pt_class ids, 0 = empty slot.
CREATE TABLE pt_class (id INTEGER PRIMARY KEY, eTyp TEXT, name TEXT, nameClean TEXT,
 fund1 INTEGER, fund2 INTEGER, fund3 INTEGER, bitFlags INTEGER, isSingleClass INTEGER, isExtention INTEGER,
 isPartOfExtention INTEGER, viewOrderExt INTEGER, viewOrder INTEGER, isEnabled INTEGER, autoIncludeClass INTEGER, baseClass INTEGER);
INSERT INTO pt_class VALUES
 (1, 'GRND', 'Grundstoff', 'Grundstoff', 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, NULL, NULL),
 (99, 'GRND', 'Grundstoff Mofa', 'Grundstoff Mofa', 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, NULL, NULL),
 (4, 'FUND', 'B', 'B', 4, 0, 0, 8, 1, 0, 0, 0, 1, 1, NULL, 1),
 (5, 'FUND', 'A', 'A', 5, 0, 0, 16, 1, 0, 1, 1, 2, 1, NULL, 1),
 (6, 'FUND', 'BE', 'BE', 6, 0, 0, 32, 1, 0, 1, 2, 3, 1, 4, 1),
 (13, 'FUND', 'Mofa', 'Mofa', 13, 0, 0, 1, 1, 0, 0, 0, 4, 1, NULL, 99),
 (20, 'COMB', 'A + B', 'A+B', 4, 5, 0, 24, 0, 0, 0, 0, 10, 1, NULL, 1),
 (21, 'COMB', 'B + BE', 'B+BE', 4, 6, 0, 40, 0, 0, 0, 0, 11, 1, NULL, 1),
 (30, 'EXTN', 'A (Erweiterung)', 'A', 5, 0, 0, 16, 0, 1, 0, 0, 20, 1, NULL, 1),
 (31, 'EXTN', 'BE (Erweiterung)', 'BE', 6, 0, 0, 32, 0, 1, 0, 0, 21, 1, NULL, 1);

CREATE TABLE pt_tag (id INTEGER PRIMARY KEY, name TEXT, numberGS TEXT, numberZS TEXT, viewOrder INTEGER, comment TEXT,
 eTyp TEXT, linkTable TEXT, doAlwaysDeleteAll INTEGER,
 tGB TEXT, tDE TEXT, tTR TEXT, tES TEXT, tFR TEXT, tGR TEXT, tHR TEXT, tIT TEXT, tPL TEXT, tPR TEXT, tRO TEXT, tRU TEXT, tAR TEXT);
INSERT INTO pt_tag (id, name, numberGS, numberZS, viewOrder, comment, eTyp, linkTable, doAlwaysDeleteAll, tDE, tGB) VALUES
 (5, 'TEST', NULL, NULL, 90, NULL, 'TEST', 'pt_questag', 0, 'Prüfung', 'Test'),
 (6, 'GS_1_1', '1.1', NULL, 1, NULL, 'CHAP', 'pt_questag', 0, 'Gefahrenlehre', 'Hazard awareness'),
 (7, 'GS_1_2', '1.2', NULL, 2, NULL, 'CHAP', 'pt_questag', 0, 'Verhalten im Straßenverkehr', 'Behaviour in road traffic'),
 (8, 'GS_1_3', '1.3', NULL, 3, NULL, 'CHAP', 'pt_questag', 0, 'Vorfahrt, Vorrang', 'Right of way'),
 (1006, 'ZS_2_1', NULL, '2.1', 11, NULL, 'CHAP', 'pt_questag', 0, 'Technik', 'Vehicle technology'),
 (1007, 'ZS_2_2', NULL, '2.2', 12, NULL, 'CHAP', 'pt_questag', 0, 'Umweltschutz', 'Environmental protection'),
 (1009, 'ZS_2_3', NULL, '2.3', 13, NULL, 'CHAP', 'pt_questag', 0, 'Zweiräder', 'Motorcycles'),
 (16, 'VIDEO', NULL, NULL, 50, NULL, 'SPEC', 'pt_questag', 0, 'Videofragen', 'Video questions'),
 (2000, 'WORK_NEW', NULL, NULL, 60, NULL, 'WORK', 'wpt_questag', 1, 'Noch nie beantwortet', 'Never answered'),
 (2002, 'WORK_WRONG', NULL, NULL, 61, NULL, 'WORK', 'wpt_questag', 1, 'Falsch beantwortet', 'Answered wrongly'),
 (2003, 'WORK_MARKED', NULL, NULL, 62, NULL, 'WORK', 'wpt_questag', 1, 'Markierte Fragen', 'Marked questions');

-- answer: MUL = one flag per option in option order ('X' correct, 'O' not); KEY = number, range as "from-to".
CREATE TABLE pt_ques (id INTEGER PRIMARY KEY, number TEXT, penalty INTEGER, answer TEXT, eKind TEXT NOT NULL, eTyp TEXT,
 eCatalog TEXT, isEnabled INTEGER, hasImage INTEGER, hasVideo INTEGER, hasVariation INTEGER, variationCount INTEGER);
INSERT INTO pt_ques VALUES
 (101, '1.1.01-101', 4, 'XOO', 'MUL', 'MUL', 'OLDC,NEWC', 1, 0, 0, 0, 0),
 (102, '1.1.02-102', 5, 'OXX', 'MUL', 'MUL', 'OLDC,NEWC', 1, 1, 0, 0, 0),
 (103, '1.2.01-103', 3, 'OXO', 'MUL', 'MUL', 'OLDC,NEWC', 1, 1, 0, 0, 0),
 (104, '1.2.02-104', 3, '240', 'KEY', 'KEY', 'OLDC,NEWC', 1, 0, 0, 0, 0),
 (105, '1.3.01-105', 4, 'XOX', 'MUL', 'MUL', 'OLDC,NEWC', 1, 0, 0, 0, 0),
 (106, '1.3.02-106', 2, '2-3', 'KEY', 'KEY', 'OLDC,NEWC', 1, 0, 0, 0, 0),
 (107, '1.1.03-107', 5, 'XOX', 'MUL', 'MUL', 'OLDC,NEWC', 1, 1, 1, 0, 0),
 (108, '1.2.03-108', 2, 'XXO', 'MUL', 'MUL', 'NEWC', 1, 0, 0, 0, 0),
 (109, '1.1.04-109', 3, 'OOX', 'MUL', 'MUL', 'OLDC', 1, 0, 0, 0, 0),
 (201, '2.1.01-201', 3, 'XOO', 'MUL', 'MUL', 'OLDC,NEWC', 1, 0, 0, 0, 0),
 (202, '2.1.02-202', 5, 'OXO', 'MUL', 'MUL', 'OLDC,NEWC', 1, 1, 0, 0, 0),
 (203, '2.2.01-203', 4, '100', 'KEY', 'KEY', 'OLDC,NEWC', 1, 1, 0, 0, 0),
 (204, '2.2.02-204', 2, 'XOX', 'MUL', 'MUL', 'OLDC,NEWC', 1, 0, 0, 0, 0),
 (301, '2.3.01-301', 3, 'OXX', 'MUL', 'MUL', 'OLDC,NEWC', 1, 0, 0, 0, 0);

-- eTyp Q (one per question), I (assets question_images), VID (.mp4), M1-M3 (options; binFileName = assets option_images),
-- K (number field) with KTOP/KMID/KBOT around it, TTOP/TBOT (texts). No variations: variationBitFlag 1 everywhere.
CREATE TABLE pt_quespart (id INTEGER PRIMARY KEY, ques_id INTEGER, eTyp TEXT, itemSequence INTEGER, answer TEXT,
 binFileName TEXT NOT NULL DEFAULT '', variationBitFlag INTEGER NOT NULL DEFAULT 1, caption TEXT,
 tGB TEXT, tDE TEXT, tTR TEXT, tES TEXT, tFR TEXT, tGR TEXT, tHR TEXT, tIT TEXT, tPL TEXT, tPR TEXT, tRO TEXT, tRU TEXT, tAR TEXT);
INSERT INTO pt_quespart (id, ques_id, eTyp, itemSequence, answer, binFileName, tDE, tGB) VALUES
 (1011, 101, 'Q', 1, '', '', 'Womit müssen Sie bei einem Schulbus rechnen, der mit Warnblinklicht an einer Haltestelle steht?', 'What must you expect from a school bus stopped at a bus stop with its hazard lights on?'),
 (1012, 101, 'M1', 2, 'X', '', 'Kinder laufen unachtsam über die Fahrbahn', 'Children run carelessly across the road'),
 (1013, 101, 'M2', 3, 'O', '', 'Der Bus fährt sofort an', 'The bus moves off at once'),
 (1014, 101, 'M3', 4, 'O', '', 'Der Gegenverkehr wird schneller', 'Oncoming traffic speeds up'),
 (1021, 102, 'Q', 1, '', '', 'Was gilt an dieser Kreuzung?', 'What applies at this junction?'),
 (1022, 102, 'I', 2, '', 'frage_102.png', NULL, NULL),
 (1023, 102, 'M1', 3, 'O', '', 'Ich habe Vorfahrt', 'I have right of way'),
 (1024, 102, 'M2', 4, 'X', '', 'Ich muss warten', 'I must wait'),
 (1025, 102, 'M3', 5, 'X', '', 'Ich muss auf Fußgänger achten', 'I must watch out for pedestrians'),
 (1031, 103, 'Q', 1, '', '', 'Welches Zeichen kündigt einen Bahnübergang an?', 'Which sign announces a level crossing?'),
 (1032, 103, 'M1', 2, 'O', 'opt_103_1.png', 'Bild A', 'Picture A'),
 (1033, 103, 'M2', 3, 'X', 'opt_103_2.png', 'Bild B', 'Picture B'),
 (1034, 103, 'M3', 4, 'O', 'opt_103_3.png', 'Bild C', 'Picture C'),
 (1041, 104, 'Q', 1, '', '', 'In welcher Entfernung vor einem Bahnübergang steht die dreistreifige Bake?', 'How far before a level crossing is the three-stripe marker post?'),
 (1042, 104, 'KTOP', 2, '', '', 'Entfernung:', 'Distance:'),
 (1043, 104, 'K', 3, '240', '', NULL, NULL),
 (1044, 104, 'KBOT', 4, '', '', 'm', 'm'),
 (1051, 105, 'Q', 1, '', '', 'Sie wollen bei Dunkelheit auf einer Landstraße überholen.', 'You want to overtake on a country road in the dark.'),
 (1052, 105, 'TTOP', 2, '', '', 'Worauf müssen Sie achten?', 'What must you watch out for?'),
 (1053, 105, 'M1', 3, 'X', '', 'Auf Gegenverkehr', 'Oncoming traffic'),
 (1054, 105, 'M2', 4, 'O', '', 'Auf die Farbe des Fahrzeugs', 'The colour of the vehicle'),
 (1055, 105, 'M3', 5, 'X', '', 'Auf ausreichende Sichtweite', 'Sufficient visibility'),
 (1056, 105, 'TBOT', 6, '', '', 'Mehrere Antworten können richtig sein.', 'More than one answer may be correct.'),
 (1061, 106, 'Q', 1, '', '', 'Welcher Reifendruck ist für dieses Fahrzeug vorgeschrieben? Geben Sie den Bereich an.', 'Which tyre pressure is prescribed for this vehicle? Give the range.'),
 (1062, 106, 'KTOP', 2, '', '', 'von', 'from'),
 (1063, 106, 'K', 3, '2-3', '', NULL, NULL),
 (1064, 106, 'KMID', 4, '', '', 'bis', 'to'),
 (1065, 106, 'KBOT', 5, '', '', 'bar', 'bar'),
 (1071, 107, 'Q', 1, '', '', 'Wie verhalten Sie sich in dieser Situation?', 'How do you behave in this situation?'),
 (1072, 107, 'I', 2, '', 'video_107_anfang.png', NULL, NULL),
 (1073, 107, 'VID', 3, '', 'video_107.mp4', NULL, NULL),
 (1074, 107, 'M1', 4, 'X', '', 'Ich bremse und lasse den Radfahrer abbiegen', 'I brake and let the cyclist turn'),
 (1075, 107, 'M2', 5, 'O', '', 'Ich überhole den Radfahrer zügig', 'I overtake the cyclist quickly'),
 (1076, 107, 'M3', 6, 'X', '', 'Ich achte auf den Gegenverkehr', 'I watch the oncoming traffic'),
 (1081, 108, 'Q', 1, '', '', 'Was erhöht die Unfallgefahr bei Nebel?', 'What increases the risk of an accident in fog?'),
 (1082, 108, 'M1', 2, 'X', '', 'Zu dichtes Auffahren', 'Following too closely'),
 (1083, 108, 'M2', 3, 'X', '', 'Zu hohe Geschwindigkeit', 'Driving too fast'),
 (1084, 108, 'M3', 4, 'O', '', 'Eingeschaltetes Abblendlicht', 'Dipped headlights switched on'),
 (1091, 109, 'Q', 1, '', '', 'Was müssen Sie beim Einfahren in einen Kreisverkehr beachten?', 'What must you observe when entering a roundabout?'),
 (1092, 109, 'M1', 2, 'O', '', 'Blinken beim Einfahren ist Pflicht', 'Signalling when entering is compulsory'),
 (1093, 109, 'M2', 3, 'O', '', 'Ich darf im Kreisverkehr halten', 'I may stop in the roundabout'),
 (1094, 109, 'M3', 4, 'X', '', 'Fahrzeuge im Kreisverkehr haben Vorfahrt', 'Vehicles in the roundabout have right of way'),
 (2011, 201, 'Q', 1, '', '', 'Wodurch wird der Kraftstoffverbrauch erhöht?', 'What increases fuel consumption?'),
 (2012, 201, 'M1', 2, 'X', '', 'Durch zu niedrigen Reifendruck', 'Tyre pressure that is too low'),
 (2013, 201, 'M2', 3, 'O', '', 'Durch frühes Hochschalten', 'Changing up early'),
 (2014, 201, 'M3', 4, 'O', '', 'Durch gleichmäßige Fahrweise', 'Driving at a steady speed'),
 (2021, 202, 'Q', 1, '', '', 'Was zeigt diese Kontrollleuchte an?', 'What does this warning light show?'),
 (2022, 202, 'I', 2, '', 'frage_202.png', NULL, NULL),
 (2023, 202, 'M1', 3, 'O', '', 'Das Fernlicht ist eingeschaltet', 'Main beam is on'),
 (2024, 202, 'M2', 4, 'X', '', 'Der Öldruck ist zu niedrig', 'Oil pressure is too low'),
 (2025, 202, 'M3', 5, 'O', '', 'Der Tank ist voll', 'The tank is full'),
 (2031, 203, 'Q', 1, '', '', 'Wie schnell dürfen Sie hier höchstens fahren?', 'What is the highest speed allowed here?'),
 (2032, 203, 'I', 2, '', 'frage_203.png', NULL, NULL),
 (2033, 203, 'K', 3, '100', '', NULL, NULL),
 (2034, 203, 'KBOT', 4, '', '', 'km/h', 'km/h'),
 (2041, 204, 'Q', 1, '', '', 'Wie können Sie die Umwelt schonen?', 'How can you protect the environment?'),
 (2042, 204, 'M1', 2, 'X', '', 'Unnötige Fahrten vermeiden', 'Avoid unnecessary journeys'),
 (2043, 204, 'M2', 3, 'O', '', 'Den Motor im Stand warmlaufen lassen', 'Warm the engine up while standing'),
 (2044, 204, 'M3', 4, 'X', '', 'Ungenutzte Dachaufbauten abnehmen', 'Remove unused roof racks'),
 (3011, 301, 'Q', 1, '', '', 'Was ist beim Motorradfahren in Kurven zu beachten?', 'What must you observe on a motorcycle in bends?'),
 (3012, 301, 'M1', 2, 'O', '', 'In der Kurve stark bremsen', 'Brake hard in the bend'),
 (3013, 301, 'M2', 3, 'X', '', 'Vor der Kurve die Geschwindigkeit verringern', 'Slow down before the bend'),
 (3014, 301, 'M3', 4, 'X', '', 'Auf Schotter und Laub achten', 'Watch out for gravel and leaves');

CREATE TABLE pt_quesexplain (id INTEGER PRIMARY KEY, ques_id INTEGER, variationBitFlag INTEGER NOT NULL DEFAULT 1,
 tGB TEXT, tDE TEXT, tTR TEXT, tES TEXT, tFR TEXT, tGR TEXT, tHR TEXT, tIT TEXT, tPL TEXT, tPR TEXT, tRO TEXT, tRU TEXT, tAR TEXT);
INSERT INTO pt_quesexplain (id, ques_id, tDE, tGB) VALUES
 (101, 101, 'Kinder können hinter dem Bus hervorlaufen.', 'Children may run out from behind the bus.'),
 (102, 102, 'Das Zeichen verlangt Vorfahrt gewähren; Fußgänger haben beim Abbiegen Vorrang.', 'The sign means give way; pedestrians have priority when you turn.'),
 (103, 103, 'Das Bild B zeigt das Warnzeichen Bahnübergang.', 'Picture B shows the level crossing warning sign.'),
 (104, 104, 'Die dreistreifige Bake steht etwa 240 m vor dem Bahnübergang.', 'The three-stripe post stands about 240 m before the crossing.'),
 (105, 105, 'Überholen nur bei ausreichender Sicht und ohne Gegenverkehr.', 'Overtake only with enough visibility and no oncoming traffic.'),
 (106, 106, 'Der vorgeschriebene Reifendruck steht in der Betriebsanleitung.', 'The prescribed tyre pressure is in the owner''s manual.'),
 (107, 107, 'Der abbiegende Radfahrer hat Vorrang; der Gegenverkehr ist zu beachten.', 'The turning cyclist has priority; watch the oncoming traffic.'),
 (108, 108, 'Bei Nebel Abstand und Geschwindigkeit anpassen.', 'In fog adapt distance and speed.'),
 (109, 109, 'Ohne Zeichen gilt rechts vor links; mit Zeichen 215 hat der Kreisverkehr Vorfahrt.', 'With sign 215 the roundabout has right of way.'),
 (201, 201, 'Zu niedriger Reifendruck erhöht den Rollwiderstand.', 'Low tyre pressure raises rolling resistance.'),
 (202, 202, 'Die rote Ölkanne zeigt zu niedrigen Öldruck an.', 'The red oil can shows low oil pressure.'),
 (203, 203, 'Das Zeichen begrenzt die Geschwindigkeit auf 100 km/h.', 'The sign limits the speed to 100 km/h.'),
 (204, 204, 'Unnötige Fahrten und Dachaufbauten kosten Kraftstoff.', 'Unnecessary journeys and roof racks cost fuel.'),
 (301, 301, 'Vor der Kurve bremsen, in der Kurve nicht.', 'Brake before the bend, not in it.');

CREATE TABLE pt_quesclass (id INTEGER PRIMARY KEY, class_id INTEGER, ques_id INTEGER);
INSERT INTO pt_quesclass (class_id, ques_id) VALUES
 (1, 101), (99, 101), (1, 102), (1, 103), (1, 104), (1, 105), (1, 106), (1, 107), (1, 108), (1, 109),
 (4, 201), (4, 202), (4, 203), (4, 204), (5, 301);

CREATE TABLE pt_questag (id INTEGER PRIMARY KEY, tag_id INTEGER, ques_id INTEGER);
INSERT INTO pt_questag (tag_id, ques_id) VALUES
 (6, 101), (6, 102), (6, 107), (6, 109), (7, 103), (7, 104), (7, 108), (8, 105), (8, 106),
 (1006, 201), (1006, 202), (1007, 203), (1007, 204), (1009, 301), (16, 107);

-- Test pool of class B (4): basic part (fund 1, two batches) and class part (fund 4), one sub-exam 4.
CREATE TABLE pt_pooltestclass (id INTEGER PRIMARY KEY, class_id_exam INTEGER, classStrExam TEXT, class_id_fund INTEGER,
 classStrFund TEXT, poolclassgroup_id INTEGER, eKind TEXT, eTyp TEXT, eExamLevel TEXT, class_id_subexam INTEGER,
 allOrder INTEGER, subOrder INTEGER, quesCount INTEGER, errorPoints INTEGER, testFailGreaterErrorPoints INTEGER,
 testFailGreater5PointQuesWrong INTEGER);
INSERT INTO pt_pooltestclass VALUES
 (1, 4, 'B', 1, 'G', 1, 'GRND', 'TEST', 'FIRST', 4, 1, 1, 4, 14, 10, 1),
 (2, 4, 'B', 4, 'B', 2, 'ZUSA', 'TEST', 'FIRST', 4, 2, 1, 4, 14, 10, 1);

CREATE TABLE pt_poolbatch (id INTEGER PRIMARY KEY, batch_id INTEGER UNIQUE, poolclassgroup_id INTEGER, class_id_fund INTEGER,
 questionSet INTEGER, class_str TEXT, batch_group_counter INTEGER, ques_count INTEGER);
INSERT INTO pt_poolbatch VALUES
 (1, 101, 1, 1, 10, 'G', 1, 4), (2, 102, 1, 1, 10, 'G', 2, 4), (3, 201, 2, 4, 10, 'B', 1, 4);

CREATE TABLE pt_poolbatchques (id INTEGER PRIMARY KEY, batch_id INTEGER, class_id_fund INTEGER, ques_id INTEGER);
INSERT INTO pt_poolbatchques (batch_id, class_id_fund, ques_id) VALUES
 (101, 1, 101), (101, 1, 102), (101, 1, 104), (101, 1, 106),
 (102, 1, 103), (102, 1, 105), (102, 1, 107), (102, 1, 108),
 (201, 4, 201), (201, 4, 202), (201, 4, 203), (201, 4, 204);

CREATE TABLE pt_markexam (id INTEGER PRIMARY KEY, classStrExam TEXT, eExamLevel TEXT, class_id_exam INTEGER,
 class_id_subexam INTEGER, subOrder INTEGER, baseQuesCount INTEGER, classQuesCount INTEGER, errorPointGrant INTEGER,
 error5PointGrant INTEGER, createdAt TEXT);
INSERT INTO pt_markexam VALUES (1, 'B', 'FIRST', 4, 4, 1, 4, 4, 10, 1, '2019-04-01 00:00:00');

-- Read only by the uncalled examCreationLogic: shipped empty.
CREATE TABLE pt_classmark (id INTEGER PRIMARY KEY, eExamLevel TEXT, class_id_exam INTEGER, class_id_subexam INTEGER,
 subOrder INTEGER, baseQuesCount INTEGER, classQuesCount INTEGER, errorPointGrant INTEGER, error5PointGrant INTEGER,
 changedAt TEXT, uid INTEGER, sync_id INTEGER, extra_id INTEGER);
CREATE TABLE pt_exampart (id INTEGER PRIMARY KEY, eExamLevel TEXT, class_id INTEGER, sel_class_id INTEGER,
 examcluster_id INTEGER, clusterOrder INTEGER, quesCount INTEGER, minPhotoCount INTEGER, pointCount INTEGER, overflowPoints INTEGER);
CREATE TABLE pt_quesexamcluster (id INTEGER PRIMARY KEY, examcluster_id INTEGER, ques_id INTEGER);
CREATE TABLE pt_quespointcombi (id INTEGER PRIMARY KEY, quesCount INTEGER, totalPoints INTEGER, combi TEXT);

COMMIT;
