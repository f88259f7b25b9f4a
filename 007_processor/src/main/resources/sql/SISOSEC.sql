-- SEC key tables of com.braberia.siso.sec.data. Names are unqualified: load the file with the
-- schema of SECData.config (data.schema) first in the search_path.

CREATE TABLE SISOSEC_KEYTEMPLATE (
	installation VARCHAR(32) NOT NULL,
	templateid NUMERIC(20) NOT NULL,
	beforetemplateid NUMERIC(20),
	nexttemplateid NUMERIC(20),
	status CHAR(1),
	hsmid VARCHAR(32),
	key00 VARCHAR(4000),
	key01 VARCHAR(4000),
	key02 VARCHAR(4000),
	key03 VARCHAR(4000),
	key04 VARCHAR(4000),
	key05 VARCHAR(4000),
	kcv VARCHAR(16),
	dateeffectivefrom VARCHAR(8),
	timeeffectivefrom VARCHAR(6),
	useridi VARCHAR(32),
	datei VARCHAR(8),
	timei VARCHAR(6),
	useridu VARCHAR(32),
	dateu VARCHAR(8),
	timeu VARCHAR(6),
	PRIMARY KEY (installation, templateid)
);

CREATE TABLE SISOSEC_ZONEXKEY (
	installation VARCHAR(32) NOT NULL,
	bin VARCHAR(32) NOT NULL,
	lmkid BIGINT NOT NULL,
	zmktemplateid NUMERIC(20),
	zpktemplateid NUMERIC(20),
	zaktemplateid NUMERIC(20),
	zektemplateid NUMERIC(20),
	zsimtemplateid NUMERIC(20),
	kpiktemplateid NUMERIC(20),
	kpsktemplateid NUMERIC(20),
	kpfktemplateid NUMERIC(20),
	zrsapubtemplateid NUMERIC(20),
	zrsapubsgntemplateid NUMERIC(20),
	zrsapubenctemplateid NUMERIC(20),
	zsignktemplateid NUMERIC(20),
	zencrypttemplateid NUMERIC(20),
	ztransporttemplateid NUMERIC(20),
	zrsapubcertemplateid NUMERIC(20),
	zrsapubcersgntemplateid NUMERIC(20),
	zrsapubcerenctemplateid NUMERIC(20),
	useridu VARCHAR(32),
	dateu VARCHAR(8),
	timeu VARCHAR(6),
	mac VARCHAR(16),
	PRIMARY KEY (installation, bin, lmkid)
);

CREATE TABLE SISOSEC_TERMINALXKEY (
	installation VARCHAR(32) NOT NULL,
	terminaltype BIGINT NOT NULL,
	terminalid VARCHAR(32) NOT NULL,
	lmkid BIGINT NOT NULL,
	tmktemplateid NUMERIC(20),
	tpktemplateid NUMERIC(20),
	taktemplateid NUMERIC(20),
	kektemplateid NUMERIC(20),
	dektemplateid NUMERIC(20),
	tsignktemplateid NUMERIC(20),
	useridu VARCHAR(32),
	dateu VARCHAR(8),
	timeu VARCHAR(6),
	mac VARCHAR(16),
	PRIMARY KEY (installation, terminaltype, terminalid, lmkid)
);

CREATE TABLE SISOSEC_ISSUERXKEY (
	installation VARCHAR(32) NOT NULL,
	bin VARCHAR(32) NOT NULL,
	lmkid BIGINT NOT NULL,
	cvktemplateid NUMERIC(20),
	cfktemplateid NUMERIC(20),
	pektemplateid NUMERIC(20),
	poktemplateid NUMERIC(20),
	imkactemplateid NUMERIC(20),
	imksmitemplateid NUMERIC(20),
	imksmctemplateid NUMERIC(20),
	imkdactemplateid NUMERIC(20),
	imkdntemplateid NUMERIC(20),
	irsapripubtemplateid NUMERIC(20),
	irsapripubsgntemplateid NUMERIC(20),
	irsapripubenctemplateid NUMERIC(20),
	isignktemplateid NUMERIC(20),
	irsapripubcertemplateid NUMERIC(20),
	irsapripubcersgntemplateid NUMERIC(20),
	irsapripubcerenctemplateid NUMERIC(20),
	useridu VARCHAR(32),
	dateu VARCHAR(8),
	timeu VARCHAR(6),
	mac VARCHAR(16),
	PRIMARY KEY (installation, bin, lmkid)
);

CREATE TABLE SISOSEC_ISSUERXPVKI (
	installation VARCHAR(32) NOT NULL,
	bin VARCHAR(32) NOT NULL,
	lmkid BIGINT NOT NULL,
	pvki BIGINT NOT NULL,
	pvktemplateid NUMERIC(20),
	useridu VARCHAR(32),
	dateu VARCHAR(8),
	timeu VARCHAR(6),
	mac VARCHAR(16),
	PRIMARY KEY (installation, bin, lmkid, pvki)
);

CREATE TABLE SISOSEC_SEQUENCE (
	name VARCHAR(32) NOT NULL,
	lastnumber NUMERIC(20) NOT NULL,
	PRIMARY KEY (name)
);

CREATE TABLE SISOSEC_HSM (
	installation VARCHAR(32) NOT NULL,
	hsmid VARCHAR(32) NOT NULL,
	address VARCHAR(64),
	PRIMARY KEY (installation, hsmid)
);

CREATE TABLE SISOSEC_KEYTYPE (
	keytype INTEGER NOT NULL,
	name VARCHAR(16) NOT NULL,
	PRIMARY KEY (keytype)
);

INSERT INTO SISOSEC_SEQUENCE (name, lastnumber) VALUES ('KEYTEMPLATE', 0);
