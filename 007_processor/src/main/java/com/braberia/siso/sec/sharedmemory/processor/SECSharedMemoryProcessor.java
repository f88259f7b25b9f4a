/*
 * Runs a processor that loads key data from a database into files and applies key-maintenance work
 * requests. backgroundProcess sends itself a DUMP control command and then an UPLOAD command
 * through the inherited process call. It retries every second and restarts a failed dump at the
 * entity that failed. When both steps succeed, and a clustered service has passed its secure hash
 * check, it sets loadCompleted. Requests pass through processCritical, which opens a database
 * link, and then processBase, which dispatches TEST, DUMP, UPLOAD and WORK. setup must succeed
 * first, because it configures the static dbmanager and sets enableProcess.
 */
package com.braberia.siso.sec.sharedmemory.processor;

import com.braberia.siso.processor.SISOProcessor;
import com.braberia.siso.sec.SECDefinition;
import com.braberia.siso.sec.data.SECDataLink;
import com.braberia.siso.sec.data.SECDataManager;
import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXKEYDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXPVKIDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_TERMINALXKEYDTO;
import com.braberia.siso.sec.data.dto.SISOSEC_ZONEXKEYDTO;
import com.braberia.siso.sec.data.impl.SISOSEC_ISSUERXKEYImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_ISSUERXPVKIImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_KEYTEMPLATEImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_TERMINALXKEYImpl;
import com.braberia.siso.sec.data.impl.SISOSEC_ZONEXKEYImpl;
import com.sft.app.service.objects.SynchronizedCommand;
import com.sft.core.command.ControlCommand;
import com.sft.core.configuration.ConfigurationProperties;
import com.sft.core.datetime.DateTime;
import com.sft.core.socket.DefaultSocketClient;
import com.sft.encryption.HashAlgorithm;
import com.sft.processor.ProcessorCommand;
import com.sft.processor.ProcessorObject;
import com.sft.processor.ProcessorResult;
import com.sft.root.ConfigurationRoot;

import java.math.BigInteger;
import java.nio.channels.SocketChannel;
import java.sql.Savepoint;

import org.slf4j.helpers.MessageFormatter;

public class SECSharedMemoryProcessor extends SISOProcessor {

	/**
	 * Shared by every instance, so setupCritical configures it only on the first call; later calls
	 * only report and test the connection.
	 */
	static SECDataManager dbmanager = new SECDataManager();
	
	/**
	 * Set once backgroundProcess starts; it turns on log throttling and allows the
	 * synchronized-object notification in the UPLOAD branch.
	 */
	boolean isBackground = false;
	/**
	 * Count of failed background attempts; any value above zero makes the loop sleep one second
	 * before the next try. Only the logging helpers reset it, to 0, once it exceeds MAXRETRY.
	 */
	long retries = 0;
	/**
	 * Last format logged by warn, so that a new warning text is logged even while throttled.
	 */
	Object lastmsg = null;
	
	/**
	 * Logs every message outside background mode; in background mode it logs only the first 100
	 * retries, every thousandth retry, or a changed format. For example, retries 250 with the same
	 * format is skipped, and retries 1000 is logged.
	 */
	public void warn(String format, Object... argArray) {
		
		if (!isBackground || retries%1000==0 || retries<100 || !lastmsg.equals(format)) {
			lastmsg = format;
			LOGGER.warn(format, argArray);
		}
		
		if (retries > MAXRETRY) retries = 0;
	}

	/**
	 * Same throttling rule as warn, without the check for a changed message.
	 */
	void info(String msg) {
		if (!isBackground || retries%1000==0 || retries<100) LOGGER.info(msg);
		if (retries > MAXRETRY) retries = 0;
	}
	
	void debug(String msg) {
		if (!isBackground || retries%1000==0 || retries<100) LOGGER.debug(msg);
		if (retries > MAXRETRY) retries = 0;
	}
	
	void debug(String format, Object[] argArray) {
		if (!isBackground || retries%1000==0 || retries<100) LOGGER.debug(format, argArray);
		if (retries > MAXRETRY) retries = 0;
	}
	
	/**
	 * Throttled the same way, but delegates to the inherited trace instead of LOGGER.
	 */
	@Override
	public void trace(String format, Object... argArray) {
		if (!isBackground || retries%1000==0 || retries<100) super.trace(format, argArray);
		if (retries > MAXRETRY) retries = 0;
	}
	
	void trace(String format) {
		if (!isBackground || retries%1000==0 || retries<100) LOGGER.trace(format);
		if (retries > MAXRETRY) retries = 0;
	}
	
	void error(String msg) {
		if (!isBackground || retries%1000==0 || retries<100) LOGGER.error(msg);
		if (retries > MAXRETRY) retries = 0;
	}
	
	/**
	 * Initialization runs in the constructor, before setup is called.
	 */
	public SECSharedMemoryProcessor() {
		processorInitialize();
	}
	
	public static final String USERID = "SISO/SEC";
	
	public static final int COMMAND_TEST_N = 0;
	public static final int COMMAND_DUMP_N = 1;
	public static final int COMMAND_UPLOAD_N = 2;
	public static final int COMMAND_SQL_N = 3;
	
	public static final String COMMAND_TEST = "TEST";
	public static final String COMMAND_DUMP = "DUMP";
	public static final String COMMAND_UPLOAD = "UPLOAD";
	public static final String COMMAND_WORK = "WORK";
	
	/**
	 * backgroundProcess indexes this array by its stage number, so index 1 must stay DUMP and
	 * index 2 must stay UPLOAD.
	 */
	protected static final String[] COMMAND = { COMMAND_TEST,COMMAND_DUMP,COMMAND_UPLOAD,COMMAND_WORK };

	public static final int SUCCESS = 0;
	public static final int ERROR_INVALID_COMMAND = 100;
	public static final int ERROR_DATAMANAGEMENT = 101;
	public static final int ERROR_WORK = 102;
	public static final int ERROR_SQL_HSM = 103;
	public static final int ERROR_SQL_ZONE = 104;
	public static final int ERROR_SQL_TERMINAL = 105;
	public static final int ERROR_SQL_ISSUER = 106;
	public static final int ERROR_SQL_KEYTYPE = 107;
	public static final int ERROR_SQL_CONNECTION = 108;

	public static final int ERROR_UPLOAD = 109;
	public static final int ERROR_UPLOAD_PROCESS = 110;
	public static final int ERROR_DATA = 111;
	public static final int ERROR_TEST = 112;
	public static final int ERROR_RELEASED = 113;
	
	/**
	 * Added to the current retval when processBase catches a Throwable. For example, a zone
	 * failure code of 104 becomes 114, which backgroundProcess handles like 104.
	 */
	public static final int ERROR_PROCESSEXCEPTION = 10;
	public static final int ERROR_SQL_HSM_EXCEPTION = ERROR_SQL_HSM + ERROR_PROCESSEXCEPTION;
	public static final int ERROR_SQL_ZONE_EXCEPTION = ERROR_SQL_ZONE + ERROR_PROCESSEXCEPTION;
	public static final int ERROR_SQL_TERMINAL_EXCEPTION = ERROR_SQL_TERMINAL + ERROR_PROCESSEXCEPTION;
	public static final int ERROR_SQL_ISSUER_EXCEPTION = ERROR_SQL_ISSUER + ERROR_PROCESSEXCEPTION;
	public static final int ERROR_SQL_KEYTYPE_EXCEPTION = ERROR_SQL_KEYTYPE + ERROR_PROCESSEXCEPTION;

	/**
	 * Name of the synchronized object that the UPLOAD branch creates and raises.
	 */
	public static final String SYNCHRONIZEDOBJECT = "SECSharedMemoryProcessor";
	
	/**
	 * Entity letters to dump, one per character; their order defines where backgroundProcess
	 * restarts a failed dump.
	 */
	public static final String ALL = "HZTI";

	public static final long MAXRETRY = 100000;
	
	/**
	 * Set by classConfigure and passed to every processFile call in the DUMP branch.
	 */
	static String sharedMemoryFilePath = "";
	static boolean sharedMemoryBackup = true;
	
	/**
	 * Becomes true only when setupCritical completes; until then backgroundProcess returns at
	 * once.
	 */
	boolean enableProcess = false;
	
	/**
	 * Static, so one completed load enables TEST for every instance in the process.
	 */
	static boolean loadCompleted = false;
	
	/**
	 * Two-stage loop: stage 1 sends DUMP until it gets a valid SUCCESS response, then stage 2
	 * sends UPLOAD; the method returns only after UPLOAD succeeds, after an interrupt, or after an
	 * exception.
	 */
	public void backgroundProcess(int id, String information) {
		
		ControlCommand commandobject = new ControlCommand();
		
		String entities = ALL;

		if (!enableProcess) {
			LOGGER.info("Can not start BackgroundProcess");
			return;
		}
		
		// Must be set before the first request, so that processBase and the logging helpers see
		// background mode.
		isBackground = true;
		
		int stage = 1;
		String dumpentities = entities;
		
		try {
			
			while (true) {
				
				try {
					// Sleeps only after a failure, so the first attempt and attempts after a
					// success run immediately; an interrupt during the sleep ends the loop.
					if (retries>0) Thread.sleep(1000);
				} catch (Exception e) {
					LOGGER.info("Terminating backgroundProcess");
					return;
				}
				
				if (stage==1) {

					// dumpentities starts as all entities and is narrowed after a failure, so a
					// retry skips the tables that were already dumped.
					byte[] dumpbuffer = commandobject.buildCommandRequirement(COMMAND[stage], dumpentities);
					
					if (dumpbuffer==null) {
						LOGGER.error("[{}] invalid command buffer", COMMAND[stage]);
						continue;
					}
						
					long tick = System.currentTimeMillis();
					// A null response counts as a failure and falls through to the retry at the
					// end of this stage.
					byte[] response = process(null, information, dumpbuffer, dumpbuffer.length);
					tick = System.currentTimeMillis() - tick;

					this.trace("[{}] [T:{}]", COMMAND[stage], tick);
					
					if (response!=null) {
						
						if (!commandobject.isCommandResponse(response, response.length)){
							retries++;
							this.warn("[{}] invalid response", COMMAND[stage]);
							continue;
						}

						if (commandobject.getResponseCode()!=SUCCESS) {

							// Maps the failing table's code back to a restart point. For example,
							// ERROR_SQL_ZONE gives ALL.substring(1), "ZTI", so the retry dumps
							// from the second letter onwards; connection errors and unknown codes
							// restart from the full list.
							switch ((int) commandobject.getResponseCode()) {

								case ERROR_SQL_CONNECTION :
							
								case ERROR_SQL_HSM :
								case ERROR_SQL_HSM_EXCEPTION :
									
									dumpentities = ALL;
									break;

								case ERROR_SQL_ZONE :
								case ERROR_SQL_ZONE_EXCEPTION :
									
									dumpentities = ALL.substring(1);// restart in zone
									break;

								case ERROR_SQL_TERMINAL :
								case ERROR_SQL_TERMINAL_EXCEPTION :
									
									dumpentities = ALL.substring(2);// restart in terminal
									break;

								case ERROR_SQL_ISSUER :
								case ERROR_SQL_ISSUER_EXCEPTION :
									
									dumpentities = ALL.substring(3);// restart in issuer
									break;

								case ERROR_SQL_KEYTYPE :
								case ERROR_SQL_KEYTYPE_EXCEPTION :

									dumpentities = ALL.substring(4);// restart in nothing
									break;

								default :

									dumpentities = ALL;
									break;
									
							}

							// The retry uses the narrowed list, and the stage stays at 1.
							retries++;
							this.warn("[{}] rc : {}", COMMAND[stage], commandobject.getResponseCode());
							continue;
						}
						
						// dumpentities is not reset here, because the dump is finished and stage 1
						// is not entered again.
						stage = 2; // proceed to next step
						continue;
					}
					
					retries++;
					this.warn("[{}] retrying", COMMAND[stage]);
					
					continue;
					
				}
				
				if (stage==2) {

					// UPLOAD always receives the full entity list, whatever the dump restarted
					// from.
					byte[] uploadbuffer = commandobject.buildCommandRequirement(COMMAND[stage], entities);
					
					if (uploadbuffer==null) {
						LOGGER.error("[{}] invalid command buffer", COMMAND[stage]);
						continue;
					}
						
					long tick = System.currentTimeMillis();
					byte[] response = process(null, information, uploadbuffer, uploadbuffer.length);
					tick = System.currentTimeMillis() - tick;

					this.trace("[{}] [T:{}]", COMMAND[stage], tick);
					
					if (response!=null) {

						if (!commandobject.isCommandResponse(response, response.length)){
							retries++;
							this.warn("[{}] invalid response", COMMAND[stage]);
							continue;
						}
						
						if (commandobject.getResponseCode()!=SUCCESS) {
							retries++;
							this.warn("[{}] rc : {}", COMMAND[stage], commandobject.getResponseCode());
							continue;
						}
						
						// Before the load is marked complete, a clustered service must reach the
						// local cluster service and have it verify this processor's secure hash
						// code.
						if (isServiceClustered() && isEnableSecureHashCode()) {

							boolean errordetected = false;

							DefaultSocketClient socketprocessor = new DefaultSocketClient();

							if (serviceObject!=null) {

								LOGGER.trace("[{}] Connecting to local cluster service", COMMAND[stage]);

								if (socketprocessor.connect(serviceObject.getIpaddress(), serviceObject.getPort(), clusterTimeout)) {

									ProcessorCommand processorcommand = new ProcessorCommand();

									processorcommand.setProcessorName(getProcessorName());
									processorcommand.setSocketClient(socketprocessor);
									
									String securehashcode = getProcessorObjectWrapper().getSecureHashCode();

									LOGGER.info("[{}] {}", COMMAND[stage], securehashcode);
									
									// A failed verification is only flagged here; the socket is
									// still closed before the exit below.
									if (!processorcommand.verifySecureHashCode(securehashcode)) {
										errordetected = true;
										LOGGER.error("[{}] verification has failed", COMMAND[stage]);
									}
										
									socketprocessor.close();

								} else {

									errordetected = true;
									LOGGER.error("[{}] can not connect to cluster {} : {}", COMMAND[stage], clusterServiceName, socketprocessor.getMessage());

								}

							} else {

								errordetected = true;
								LOGGER.error("[{}] Can not resolve cluster {}", COMMAND[stage], clusterServiceName);

							}

							if (errordetected) {
								
								LOGGER.info("Restarting service");
								// Ends the whole JVM with status 0 on any cluster error: no
								// cluster object, failed connection, or failed verification.
								System.exit(0);
								
							}

							
						}

						// At this point the processor is ready, enable the main process
						loadCompleted = true;

						// Leaves the loop for good; the background process does not repeat the
						// load.
						return;
						
					}
					
					retries++;
					this.warn("[{}] retrying", COMMAND[stage]);
					
				}

			}
			
		} catch (Exception e) {

			// Any unexpected exception ends the background process without setting loadCompleted.
			LOGGER.error("backgroundProcess -> ", e);

		}
	}

	/**
	 * Returns the path unchanged if expansion throws, so a bad variable does not stop
	 * configuration.
	 */
	public static String expandVariable(String path) {

		try {

			return ConfigurationRoot.expandVariable(path);

		} catch (Exception e) {

			return path;
		
		}

	}

	/**
	 * Turns on secure hash checking before delegating, which makes the cluster verification in
	 * backgroundProcess active for clustered services.
	 */
	@Override
	public int setup(String serviceName, String processorName, String configFile) {
		
		setEnableSecureHashCode(true);
		
		setProcessorName(processorName);
		
		return setupCritical(serviceName, processorName, configFile);
		
	}

	/**
	 * Return codes: the wrapper's own nonzero result, -11 for a failed connection test on an
	 * existing manager, -12 for a configuration load failure, -14 for a dbmanager setup exception,
	 * -15 for a failed connection test after setup, and -16 for any other exception.
	 */
	public int setupCritical(String serviceName, String processorName, String configFile) {

		clusterSetup(serviceName, processorName, configFile);
		
		// setup the processor service
		try {
			
			int result = getProcessorObjectWrapper().setup(serviceName, processorName, configFile);
			if (result != 0) return result;
			
			// A dbmanager that is already initialized keeps its earlier configuration; only its
			// connection is tested.
			if (dbmanager.isInitialized()) {

				dbmanager.report("INT");

				if (!dbmanager.testConnection()) {
					LOGGER.error("Can not connect to database : {}", getInstallation());
					return -11;
				}
				
			} else {
				
				// Must run before dbmanager.setup, because it sets the file path, backup flag and
				// cluster timeout.
				result = classConfigure(this, configFile);
				if (result != 0) return -12;
				
				try {
					dbmanager.setup(getInstallation());
				} catch (Exception e) {
					LOGGER.error("setupCritical -> ", e);
					return -14;
				}

				if (!dbmanager.testConnection()) {
					LOGGER.error("Can not connect to database : {}", getInstallation());
					dbmanager.report("STP");
					return -15;
				}
				
			}
			
			// Set only on full success; it is the gate for backgroundProcess.
			enableProcess = true;
			return 0;

		} catch (Exception e) {
			
			LOGGER.error("setupCritical ->", e);
			return -16;
			
		}
	}

	/**
	 * Loads the properties file into static fields. A missing backup key defaults to true, and the
	 * cluster timeout is read only when the service is clustered and no timeout has been set yet.
	 */
	static int classConfigure(ProcessorObject po, String configFile) {

		
		ConfigurationProperties cp = new ConfigurationProperties();
		
		try {
			cp.load(configFile);
		} catch (Exception e) {
			return -12;
		}
		
		sharedMemoryFilePath = cp.getString("processor.sharedmemory.filepath");
		
		sharedMemoryFilePath = expandVariable(sharedMemoryFilePath);

		sharedMemoryBackup = cp.getBoolean("processor.sharedmemory.backup.enable", true);
		
		if (isServiceClustered() && clusterTimeout==0) {
			
			clusterTimeout = cp.getInt("processor.cluster.timeout");
			
		}
		
		return 0;
		
	}

	/**
	 * Passes the bytes to the wrapper unchanged and returns its response, which may be null; a
	 * nonzero wrapper result is logged but not acted on.
	 */
	public byte[] processTPL(SocketChannel socketchannel, String information, byte[] request, int requestsize) {
		
		byte[] response = getProcessorObjectWrapper().process(socketchannel, information, request, requestsize);
		
		if (getProcessorObjectWrapper().getResult()!=0) {
			LOGGER.error("ProcessTPL result : {} message : {}", getProcessorObjectWrapper().getResult(), getProcessorObjectWrapper().getResultMessage());
		}
		
		return response;
		
	}
	
	@Override
	public String process(SocketChannel socketchannel, String information, String request) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public byte[] notify(SocketChannel socketchannel, String information, long notify, byte[] request, int requestsize) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Static, so the synchronized object is raised at most once per JVM; it is set only after a
	 * successful raise, so a failed raise is tried again on the next background UPLOAD.
	 */
	static boolean notify = false;
	
	/**
	 * Validates the command, opens a non-pooled or pooled link as dbmanager decides for false,
	 * runs processBase, and then closes the link. A close failure is only logged, so it does not
	 * change the result.
	 */
	protected ProcessorResult processCritical(SocketChannel socketchannel, String information, byte[] request, int requestsize) {
		
		ControlCommand command = new ControlCommand();
		ProcessorResult processorresult = new ProcessorResult();

		if (!command.isCommandRequirement(request, requestsize)) {
			error("Invalid command");
			processorresult.setResult(ERROR_INVALID_COMMAND);
			return processorresult.setResultStream(command.buildCommandResponse(processorresult.getResult()));
		}

		SECDataLink dblink = null;

		try {

			// A failure to get a link returns ERROR_SQL_CONNECTION, which backgroundProcess treats
			// as a reason to restart the full dump.
			dblink = dbmanager.getLink(false);

		} catch (Exception e) {

			LOGGER.error("processCritical -> ", e);
			dbmanager.report("LNK");

			processorresult.setResult(ERROR_SQL_CONNECTION);

			return processorresult.setResultStream(command.buildCommandResponse(processorresult.getResult()));

		}

		processorresult = processBase(command, processorresult, dblink, socketchannel, information, request, requestsize);

		try {

			dblink.close();

		} catch (Exception e) {

			LOGGER.error("processCritical -> ", e);

		}

		return processorresult;

	}

	/**
	 * Dispatches on the command order; every failure returns early with a response carrying its
	 * error code, and only a branch that completes reaches the SUCCESS response at the end.
	 */
	protected ProcessorResult processBase(ControlCommand command, ProcessorResult processorResult, SECDataLink dblink, SocketChannel socketchannel, String information, byte[] request, int requestsize) {

		// A released processor rejects every command before the command is read.
		if (isReleased()) {
			processorResult.setResult(ERROR_RELEASED);
			return processorResult;
		}

		long tickcountresponse = 0;

		long retval = 0;
		String options = null;

		tickcountresponse = System.currentTimeMillis();

		try {

			switch (command.getOrder()) {

				case COMMAND_TEST:

					// TEST fails until backgroundProcess has finished UPLOAD.
					if (!loadCompleted) {
						setResultMessage("The service can not perform commands");
						processorResult.setResult(ERROR_TEST);
						return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));
					}
					
					processorResult.setClusteredMessage(true);

					break;

				case COMMAND_DUMP:
					
					// Processes the tables in the order given by the option letters and stops at
					// the first failure, so the tables before it stay processed.
					for (int index=0; index<command.getOptions().length(); index++)
					{
						
						char table = command.getOptions().charAt(index);
						
						try {

							// An exception is treated like a nonzero return and is logged with the
							// table letter.
							retval = dblink.processFile(table, sharedMemoryFilePath, sharedMemoryBackup);

						} catch (Exception e) {

							retval = -1;
							LOGGER.info("[{}] ->", command.getOptions().charAt(index), e);

						}

						if (retval!=0) {

							switch (table) {

								case SECDefinition.HSM : retval = ERROR_SQL_HSM;			break;
								case SECDefinition.ZONE : retval = ERROR_SQL_ZONE;			break;
								case SECDefinition.TERMINAL : retval = ERROR_SQL_TERMINAL;		break;
								case SECDefinition.ISSUER : retval = ERROR_SQL_ISSUER;		break;
								case SECDefinition.KEYTYPE : retval = ERROR_SQL_KEYTYPE;		break;
								// An unknown letter is reported as an HSM failure, which makes
								// backgroundProcess restart from the full list.
								default  : retval = ERROR_SQL_HSM; break;

							}

							setResultMessage(MessageFormatter.format("Can not process file : {}", retval).getMessage());

							processorResult.setResult(retval);

							return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));

						}
					}

					processorResult.setClusteredMessage(true);

					break;

				case COMMAND_UPLOAD :

					// The option string itself is the payload passed on to the wrapper.
					byte[] response = processTPL(socketchannel, information, command.getOptions().getBytes(), command.getOptions().length());

					if (response==null) {

						processorResult.setResult(ERROR_UPLOAD_PROCESS);
						return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));

					}

					// The wrapper's response must have the same length as the options; any other
					// length is ERROR_UPLOAD.
					if (response.length != command.getOptions().length()) {

						processorResult.setResult(ERROR_UPLOAD);
						return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));

					}

					// Only background requests raise the notification; if the object does not
					// exist it is created first, and a failed create is logged but the raise is
					// still attempted.
					if (!notify && isBackground) {

						SynchronizedCommand synccommand = new SynchronizedCommand(getProduct(), getInstallation(), getSyncManager(), null);

						if (!synccommand.querySynchronized(SYNCHRONIZEDOBJECT)) {
							if (!synccommand.createSynchronized(SYNCHRONIZEDOBJECT)) {
								LOGGER.error("SNE {} has not been created", getSyncManager());
							}
						}

						if (!synccommand.opennotifySynchronized(SYNCHRONIZEDOBJECT)) {
							LOGGER.error("SNE {} has not been raised", getSyncManager());
						} else {
							LOGGER.info("SNE {} has been raised", getSyncManager());
							notify = true;
						}
					}

					processorResult.setClusteredMessage(true);

					break;
				
				case COMMAND_WORK:
					
					int rows = 0;

					SECSharedMemoryProcessorWork work = new SECSharedMemoryProcessorWork();
					// Parsing and the work's own process step must both return 0 before any
					// database change is made; either failure returns ERROR_WORK.
					int result = work.parse(command.getOptions().trim());
					
					if (result!=0) {
						
						LOGGER.error("Can not parse work");
						processorResult.setResult(ERROR_WORK);
						return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));
						
					}
					
					result = work.process(dblink);
					
					if (result!=0) {
						
						LOGGER.error("Can not process work");
						processorResult.setResult(ERROR_WORK);
						return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));
						
					}
					
					// Gives 111 if a Throwable escapes from here on, because the outer catch adds
					// 10.
					retval = ERROR_DATAMANAGEMENT;

					long tickcount = System.currentTimeMillis();

					// All changes below are rolled back to this savepoint when a step fails.
					Savepoint savepoint = dblink.setSavepoint();

					try {
						
						SISOSEC_KEYTEMPLATEImpl keytemplateImpl = new SISOSEC_KEYTEMPLATEImpl(dblink.getConnection());
						keytemplateImpl.setConfiguration(dblink.getReference().getConfiguration());

						// Template update and create are optional: a failure is only warned about
						// and does not add to rows.
						try {
							
							keytemplateImpl.update(work.getUpdateKeyTemplateDTO());
							rows++;
							
						} catch (Exception e) {
							
							LOGGER.warn("Can not update keytemplate {}", work.getUpdateKeyTemplateDTO().getTemplateid());
							
						}
						
						try {
							
							keytemplateImpl.create(work.getInsertKeyTemplateDTO());
							rows++;
							
						} catch (Exception e) {
							
							LOGGER.warn("Can not create keytemplate {}", work.getInsertKeyTemplateDTO().getTemplateid());
							
						}
						
						// A missing entity rolls back the template changes as well and returns
						// ERROR_DATA.
						SECSharedMemoryProcessorEntity entity = work.getUpdateEntity();
						
						if (entity==null) {
							
							dblink.rollback(savepoint);

							LOGGER.error("Invalid entity");
							processorResult.setResult(ERROR_DATA);
							return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));
							
						}
						
						switch (entity.getEntityType()) {
							
							// HSM entities change no entity record; the work can still count rows
							// from the template steps.
							case SECDefinition.HSM : break;
							
							case SECDefinition.TERMINAL :
								
								SISOSEC_TERMINALXKEYImpl terminalImpl = new SISOSEC_TERMINALXKEYImpl(dblink.getConnection());
								terminalImpl.setConfiguration(dblink.getReference().getConfiguration());
								
								try {
									
									update(terminalImpl, entity.terminalDTO);
									rows++;
									
								} catch (Exception e) {
									
									LOGGER.warn("Can not update terminal {}/{}", entity.terminalDTO.getTerminaltype(), entity.terminalDTO.getTerminalid());
									// Rethrown so that the outer catch rolls back to the savepoint
									// and the work is reported as ERROR_DATAMANAGEMENT.
									throw e;
									
								}
								break;
								
							case SECDefinition.ZONE :

								SISOSEC_ZONEXKEYImpl zoneImpl = new SISOSEC_ZONEXKEYImpl(dblink.getConnection());
								zoneImpl.setConfiguration(dblink.getReference().getConfiguration());
								
								try {
									
									update(zoneImpl, entity.zoneDTO);
									rows++;
									
								} catch (Exception e) {
									
									LOGGER.warn("Can not update zone {}", entity.zoneDTO.getBin());
									throw e;
									
								}
								break;
								
							case SECDefinition.ISSUER :

								if (entity.issuerDTO!=null) {

									SISOSEC_ISSUERXKEYImpl issuerImpl = new SISOSEC_ISSUERXKEYImpl(dblink.getConnection());
									issuerImpl.setConfiguration(dblink.getReference().getConfiguration());

									try {

										update(issuerImpl, entity.issuerDTO);
										rows++;

									} catch (Exception e) {

										LOGGER.warn("Can not update issuer {}", entity.issuerDTO.getBin());
										throw e;

									}

								} else {
									
									SISOSEC_ISSUERXPVKIImpl issuerPVKIImpl = new SISOSEC_ISSUERXPVKIImpl(dblink.getConnection());
									issuerPVKIImpl.setConfiguration(dblink.getReference().getConfiguration());

									try {

										update(issuerPVKIImpl, entity.issuerPVKIDTO);
										rows++;

									} catch (Exception e) {

										LOGGER.warn("Can not update issuer {}/{}", entity.issuerPVKIDTO.getBin(), entity.issuerPVKIDTO.getPvki());
										throw e;

									}
								}

								break;
								
						}
						
						// The template and entity changes are committed before the delete, so a
						// delete that removes nothing does not undo them.
						dblink.commit();
						
						LOGGER.trace("Work has been executed");
						
						if (work.getDeleteKeyTemplateDTO()!=null) {
							
							if (keytemplateImpl.delete(work.getDeleteKeyTemplateDTO())>0) {
								
								dblink.commit();
								
								LOGGER.trace("Template record {} was deleted", work.getDeleteKeyTemplateDTO().getTemplateid());
								
							} else {
								
								LOGGER.error("Can not delete template {} ", work.getDeleteKeyTemplateDTO().getTemplateid());
								
							}
						}
						
					} catch (Exception e) {
						
						// Rolls back everything since the savepoint; rows is cleared so the
						// failure is reported as ERROR_DATAMANAGEMENT.
						LOGGER.error("Executing work -> ", e);
						
						dblink.rollback(savepoint);
						rows = 0;
					}
					
					
					tickcount = System.currentTimeMillis() - tickcount;

					// Success needs at least one changed row from the template or entity steps;
					// the new template id is returned as the response options.
					if (rows>0) {
						
						LOGGER.info("Work [N:{}] [T:{}]", rows, tickcount);
						
						options = String.valueOf(work.getNewtemplateid());
						
					} else {
						
						LOGGER.error("No records affected");
						processorResult.setResult(ERROR_DATAMANAGEMENT);
						return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));
						
					}
					
					break;

				default:
					break;

			}

		} catch (Throwable e) {

			LOGGER.error("Process -> ", e);

			// retval holds the last code set, so for example an exception before any code is set
			// reports 10.
			retval = retval + ERROR_PROCESSEXCEPTION;

			processorResult.setResult(retval);

			return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult()));

		}

		// Only commands that complete update the response timing and reset lastRequest; early
		// error returns leave them unchanged.
		lastResponse = System.currentTimeMillis() - tickcountresponse;

		lastRequest = 0;

		processorResult.setResult(SUCCESS);

		// options is null except after WORK, where it holds the new template id.
		return processorResult.setResultStream(command.buildCommandResponse(processorResult.getResult(), options));
		
	}

	/**
	 * Each update overload stamps the user, date and time, then computes the MAC from
	 * buildMACData, and only then writes the record; the MAC is computed after the audit fields
	 * are set.
	 */
	void update(SISOSEC_TERMINALXKEYImpl impl, SISOSEC_TERMINALXKEYDTO dto) throws Exception {
		dto.setUseridu(USERID);
		dto.setDateu(DateTime.getDate());
		dto.setTimeu(DateTime.getTime());
		dto.setMac(createMAC(dto.buildMACData()));
		impl.update(dto);
	}

	void update(SISOSEC_ZONEXKEYImpl impl, SISOSEC_ZONEXKEYDTO dto) throws Exception {
		dto.setUseridu(USERID);
		dto.setDateu(DateTime.getDate());
		dto.setTimeu(DateTime.getTime());
		dto.setMac(createMAC(dto.buildMACData()));
		impl.update(dto);
	}

	void update(SISOSEC_ISSUERXKEYImpl impl, SISOSEC_ISSUERXKEYDTO dto) throws Exception {
		dto.setUseridu(USERID);
		dto.setDateu(DateTime.getDate());
		dto.setTimeu(DateTime.getTime());
		dto.setMac(createMAC(dto.buildMACData()));
		impl.update(dto);
	}

	void update(SISOSEC_ISSUERXPVKIImpl impl, SISOSEC_ISSUERXPVKIDTO dto) throws Exception {
		dto.setUseridu(USERID);
		dto.setDateu(DateTime.getDate());
		dto.setTimeu(DateTime.getTime());
		dto.setMac(createMAC(dto.buildMACData()));
		impl.update(dto);
	}
	
	/**
	 * Reads the SHA1 digest bytes as a non-negative integer, writes it in hexadecimal, and keeps
	 * the first 16 characters.
	 */
	public static final String createMAC(String data) {

		return new BigInteger(1, HashAlgorithm.hash("SHA1", data, 16)).toString(16).substring(0, 16);

	}

	/**
	 * After release, processBase rejects every command with ERROR_RELEASED.
	 */
	@Override
	public void release(String options) {
		super.release(options);

		setReleased(true);
		
	}

	/**
	 * Does no work and always returns 0.
	 */
	@Override
	public int execute(int options) {
		
		return 0;
		
	}

}
