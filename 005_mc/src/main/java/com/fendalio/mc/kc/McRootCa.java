/*
 * Command-line tool that creates, loads, verifies and activates EC and RSA CA keys and
 * certificates, and the RSA TLS key and certificate signed by them. main first validates the
 * arguments with checkdArgs, which also fills the static sansList as a side effect. It then builds
 * an instance, which prepares the server SSL password property, and calls generateAndSaveKeysCert
 * to dispatch on the first argument. The generators read sansList. The set-as-new paths report
 * failure through the instance flag setAsNewFailed rather than through return values. The process
 * exits with 0 on success and 1 on any failure.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.security.MCCipherHelper;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

/*
 * Command line tool to generate root key and certificates
 */
public class McRootCa {

   // Accepted arguments without validation
   // All arguments will be checked by 'checkdArgs' called from 'public static void main(String args[])'
   public enum acceptedArgs {
      mcecroot,          // Generate MC EC root key and certificate.
      mcrsaroot,         // Generate MC RSA root key and certificate with RSA TLS key and certificate.
      all,               // Generate both MC EC root key and certificate and MC RSA root key and certificate.
      ecrootnew,         // Load and verify MC EC CA certificate(s) and set them as new.
      rsarootnew,        // Load and verify MC RSA CA certificate(s) and the existing RSA TLS certificate,
                         //     then set the CA certificate(s) as new.
      allnew,            // Do both ecrootnew and rsarootnew.
      rsarootnewwithouttls,   // Load and verify MC RSA CA certificate(s), generate a RSA TLS key and certificate,
                              //     then set the CA certificate(s) as new.
      allnewwithoutrsatls,    // Do both ecrootnew and rsarootnewwithouttls.
      rsatls,            // Generate RSA TLS key and certificate for a preexisting MC RSA root key and certificate.
      /**
       * help has no branch in generateAndSaveKeysCert, because main prints usage and exits before
       * dispatch whenever checkdArgs returns help.
       */
      help
   }

   // Arguments states after validation
   public enum argsState {
      /**
       * Only valid lets main go on to dispatch; help exits with 0, and missArgs, invalid and
       * invalidSan each print a message and usage and exit with 1.
       */
      valid,
      missArgs,
      invalid,
      /**
       * Returned for a rejected SAN argument of rsatls and of the three generating root commands;
       * the two without-TLS set-as-new commands return invalid for the same input instead.
       */
      invalidSan,
      help
   }

   /**
    * Filled only during argument checking, by checkSanList and the addAvNetSans helpers, then
    * passed to every root and TLS generator; entries accepted before a rejected one stay in the
    * list.
    */
   private static ArrayList<String> sansList = new ArrayList<String>();

   private static Logger logger = Logger.getLogger( McRootCa.class.getName() );

   // Set when a set-as-new step does not complete.
   private boolean setAsNewFailed = false;


   /**
    * Validation must run before the constructor and dispatch, because it both decides the exit
    * path and fills sansList, which the generators read.
    */
   public static void main( String[] args ) {
      argsState state = McRootCa.checkdArgs( args );
      if ( argsState.help == state ) {
         McRootCa.printUsage();
         System.exit( 0 );
      } else if ( argsState.valid != state ) {
         String errMsg = "";
         if ( argsState.missArgs == state ) {
            errMsg = "Missing argument(s).";
         } else if ( argsState.invalid == state ) {
            errMsg = "Invalid argument(s): ";
            // Echoes every argument joined by single spaces so the rejected command line appears
            // in the message.
            errMsg += McRootCa.listArgs( args );
         } else if ( argsState.invalidSan == state ) {
            errMsg = "Invalid SANs list.";
         }
         logger.severe( errMsg );
         System.err.println( MSG_PREFIX_ERROR + errMsg );
         McRootCa.printUsage();
         System.exit( 1 );
      }

      // The constructor may end the process itself with status 1 if preparing the password
      // property throws.
      McRootCa mcRootCa = new McRootCa();
      boolean ret = mcRootCa.generateAndSaveKeysCert( args );
      System.exit( ret ? 0 : 1 );
   }

   /**
    * Runs the one-time setup needed before any keystore work; any exception here ends the process
    * rather than letting dispatch run without the property.
    */
   public McRootCa() {
      try {
         String errMsg = "Initializing, may take a few moments...";
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         // Setup System property for MC Server SSL password
         MCCipherHelper.prepareMCServerSslPasswordProperty();
      } catch ( Exception e ) {
         MCException.logException( e );
         System.err.println( MSG_PREFIX_ERROR + e.getMessage() );
         System.exit( 1 );
      }
   }

   /**
    * args[0] was already matched against the enum names by checkdArgs, so valueOf does not reject
    * it here. Any exception from a branch is logged and leaves the result false.
    */
   private boolean generateAndSaveKeysCert(String[] args) {
      boolean ret = false;

      // First arguments will be command
      String type = args[0];
      try {
         if( acceptedArgs.mcecroot == acceptedArgs.valueOf( type ) ) {
            ret = generateAndSaveEcRoot();
            
         } else if ( acceptedArgs.mcrsaroot == acceptedArgs.valueOf( type ) ) {
            ret = generateAndSaveRsaRoot();
            
         } else if ( acceptedArgs.all == acceptedArgs.valueOf( type ) ) {
            // Both roots are always attempted, EC first, even if EC fails; the result is true only
            // when both succeed.
            boolean retEc = generateAndSaveEcRoot();
            boolean retRsa = generateAndSaveRsaRoot();
            ret = retEc && retRsa;
            
         } else if ( acceptedArgs.ecrootnew == acceptedArgs.valueOf( type ) ) {
            // setEcRootAsNew returns nothing; success is read from setAsNewFailed, which is only
            // ever set to true, never cleared.
            setEcRootAsNew();
            ret = !setAsNewFailed;
            
         } else if ( acceptedArgs.rsarootnew == acceptedArgs.valueOf( type ) ) {
            setRsaRootAsNew();
            ret = !setAsNewFailed;
            
         } else if ( acceptedArgs.allnew == acceptedArgs.valueOf( type ) ) {
            // The RSA step still runs after an EC failure, and because the flag stays set, one
            // failed step makes the whole command fail.
            setEcRootAsNew();
            setRsaRootAsNew();
            ret = !setAsNewFailed;
            
         } else if ( acceptedArgs.rsarootnewwithouttls == acceptedArgs.valueOf( type ) ) {
            // Passing true makes the RSA step generate and save a new TLS key and certificate
            // under the loaded CA instead of loading and verifying the existing TLS certificate.
            boolean genTls = true;
            setRsaRootAsNew( genTls );
            ret = !setAsNewFailed;
            
         } else if ( acceptedArgs.allnewwithoutrsatls == acceptedArgs.valueOf( type ) ) {
            setEcRootAsNew();
            boolean genTls = true;
            setRsaRootAsNew( genTls );
            ret = !setAsNewFailed;
            
         } else if ( acceptedArgs.rsatls == acceptedArgs.valueOf( type ) ) {
            // checkdArgs accepts rsatls only with two or three arguments, so args[1], the node
            // name, is always present here.
            ret = generateRsaTls( args[1] );
         }
      } catch (Exception e) {
         MCException.logException(e);
         System.err.println( MSG_PREFIX_ERROR + e.getMessage() );
      }

      return ret;
   }

   /**
    * The EC root gets no TLS step; the result is just the generate-save-verify status.
    */
   private boolean generateAndSaveEcRoot() {

      String displayName = "MC EC";

      McGenRootEc mcEcRoot = new McGenRootEc();
      StatusKeyx509CertPemArr status = generateAndSaveRoot( displayName, mcEcRoot );

      return status.isSucceeded();
   }
   
   /**
    * The TLS key is generated only after the RSA root succeeded, signed with the CA entries that
    * the root step returned; if the root fails, TLS is not attempted and false is returned.
    */
   private boolean generateAndSaveRsaRoot() {
      boolean ret = false;

      String displayName = "MC RSA";

      McGenRootRsa mcRsaRoot = new McGenRootRsa();
      StatusKeyx509CertPemArr status = generateAndSaveRoot( displayName, mcRsaRoot );

      if ( status.isSucceeded() ) {
         // Need to generate TLS certificate after generate keystore for root certificate
         ArrayList<Keyx509CertPem> caPemArr = status.getKeyx509CertPemArr();
         StatusKeyx509CertBase statusBase = generateAndSaveRsaTls( caPemArr );
         ret = statusBase.isSucceeded();
      }

      return ret;
   }

   /**
    * Unlike the root commands, this path loads existing RSA roots instead of creating them. It
    * then signs a new TLS key and certificate for nodeName with the last root entry, verifies the
    * result against the full list, and prints both PEM values to stdout.
    */
   private boolean generateRsaTls( String nodeName ) {
      MgmKeyCertRsa mgmRsa = new MgmKeyCertRsa();
      StatusKeyx509CertBase status = mgmRsa.loadRoots();
      String errMsg = "Loading RSA CA";
      logger.fine( errMsg );
      System.out.println( MSG_PREFIX_INFO + errMsg );
      if ( !status.isSucceeded() ) {
         errMsg = status.getErrorMessage();
         errMsg = "Unable to load RSA CA's: " + errMsg;
         logger.severe( errMsg );

         return false;
      }
      errMsg = "Successfully loaded RSA CA.";
      System.out.println( MSG_PREFIX_INFO + errMsg );

      ArrayList<Keyx509CertPem> caPemArr = mgmRsa.getRoots();
      try {
         // Guards the index computation below, since size() - 1 would be -1 for an empty list.
         if ( null == caPemArr || 0 >= caPemArr.size() ) {
            errMsg = "Null or empty CA certificates";
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            return false;
         }

         errMsg = "Generating RSA TLS key and certificate...";
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         // Sign with the last CA in the list
         Keyx509CertPem caKeyCert = caPemArr.get( caPemArr.size() - 1 );

         // The generator is bound to the last CA entry; with two entries, index 1 is used.
         McGenRsaTls mcGenRsaTls = new McGenRsaTls( caKeyCert );
         // The certificate gets the node name plus whatever SANs checkdArgs put in sansList; with
         // exactly two arguments that list is empty.
         StatusKeyx509CertPem statusPem = mcGenRsaTls.generateKeyCert( nodeName, sansList );
         if ( !statusPem.isSucceeded() ) {
            errMsg = "Failed to generate RSA TLS key and certificate.";
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            errMsg = "Error message: " + statusPem.getErrorMessage();
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            return false;
         }
         errMsg = "Successfully generated RSA TLS key and certificate.";
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         errMsg = "Verifying RSA TLS certificate...";
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         Keyx509CertPem certPem = statusPem.getKeyx509CertPem();
         // A failed verification is reported but does not stop the certificate and key from being
         // printed below; the return value carries the verification outcome.
         status = mcGenRsaTls.verifyCertificate( caPemArr, certPem );
         if ( status.isSucceeded() ) {
            errMsg = "Successfully verified RSA TLS certificate.";
            logger.fine( errMsg );
            System.out.println( MSG_PREFIX_INFO + errMsg );
         } else {
            errMsg = "Failed to verify RSA TLS certificate.";
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            errMsg = "Error message: " + status.getErrorMessage();
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );
         }

         // Print out certificate and private key
         System.out.println( certPem.getCert() );
         System.out.println( certPem.getKeyPri() );
      } catch ( Exception e ) {
         MCException.logException( e );
         System.err.println( MSG_PREFIX_ERROR + e.getMessage() );

         return false;
      }

      // status now holds the verification result, so false is returned when verification failed
      // even though the certificate was printed.
      return status.isSucceeded();
   }

   /**
    * Generates root keys and certificates, and save them into keystores.
    * @param displayName name shown in messages
    * @param keyCertGen generator of the root keys and certificates
    * @return status with the generated keys and certificates
    */
   private StatusKeyx509CertPemArr generateAndSaveRoot(
         String displayName,
         GenKeyCert keyCertGen ) {

      // If the generator throws, this fresh status object is what the caller receives and tests
      // with isSucceeded.
      StatusKeyx509CertPemArr status = new StatusKeyx509CertPemArr();
      String errMsg = "";
      try {
         // The intermediate-CA setting only changes the wording of the messages here; the
         // generator decides what is actually built.
         if ( keyCertGen.isIfUseInterCA() ) {
            errMsg = "Generating, saving and verifying " + displayName + " root key and certificate, intermediate key and certificate...";
         } else {
            errMsg = "Generating, saving and verifying " + displayName + " root key and certificate...";
         }
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         // The generator receives the SANs gathered during argument checking and returns the
         // created CA entries, which the RSA path reuses for TLS signing.
         status = keyCertGen.generateAndSaveRootsToKeystore( sansList );

         if ( status.isSucceeded() ) {
            if ( keyCertGen.isIfUseInterCA() ) {
               errMsg = "Successfully generated, saved and verified " + displayName + " root key and certificate, intermediate key and certificate.";
            } else {
               errMsg = "Successfully generated, saved and verified " + displayName + " root key and certificate.";
            }
            logger.fine( errMsg );
            System.out.println( MSG_PREFIX_INFO + errMsg );
         } else {
            if ( keyCertGen.isIfUseInterCA() ) {
               errMsg = "Failed to generate or save or verify " + displayName + " root key and certificate, intermediate key and certificate.";
            } else {
               errMsg = "Failed to generate or save or verify " + displayName + " root key and certificate.";
            }
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            errMsg = "Error message: " + status.getErrorMessage();
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );
         }
      } catch ( Exception e ) {
         MCException.logException( e );
         System.err.println( MSG_PREFIX_ERROR + e.getMessage() );
      }

      return status;
   }

   /**
    * Signs with the last CA entry, saves the new TLS key and certificate, and then verifies it
    * against the whole CA list. The returned status is the verification result, or the fresh
    * object created here when the list is empty, generation fails or an exception is thrown.
    */
   private StatusKeyx509CertBase generateAndSaveRsaTls( ArrayList<Keyx509CertPem> caPemArr ) {

      StatusKeyx509CertBase status = new StatusKeyx509CertBase();
      String errMsg = "";
      try {
         if ( null == caPemArr || 0 >= caPemArr.size() ) {
            errMsg = "Null or empty CA certificates";
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            return status;
         }

         errMsg = "Generating and saving RSA TLS key and certificate...";
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         // Sign with the last CA in the list
         Keyx509CertPem caKeyCert = caPemArr.get( caPemArr.size() - 1 );

         McGenRsaTls mcGenRsaTls = new McGenRsaTls( caKeyCert );
         // The save happens before verification, so a stored certificate can still end in a failed
         // verification status.
         StatusKeyx509CertPem statusPem = mcGenRsaTls.generateAndSaveCertToKeystore( sansList );

         if ( statusPem.isSucceeded() ) {
            errMsg = "Successfully generated and saved RSA TLS key and certificate.";
            logger.fine( errMsg );
            System.out.println( MSG_PREFIX_INFO + errMsg );

            errMsg = "Verifying RSA TLS certificate...";
            logger.fine( errMsg );
            System.out.println( MSG_PREFIX_INFO + errMsg );

            Keyx509CertPem certPem = statusPem.getKeyx509CertPem();
            status = mcGenRsaTls.verifyCertificate( caPemArr, certPem );
            if ( status.isSucceeded() ) {
               errMsg = "Successfully verified RSA TLS certificate.";
               logger.fine( errMsg );
               System.out.println( MSG_PREFIX_INFO + errMsg );
            } else {
               errMsg = "Failed to verify RSA TLS certificate.";
               logger.severe( errMsg );
               System.err.println( MSG_PREFIX_ERROR + errMsg );

               errMsg = "Error message: " + status.getErrorMessage();
               logger.severe( errMsg );
               System.err.println( MSG_PREFIX_ERROR + errMsg );
            }
         } else {
            errMsg = "Failed to generate or save RSA TLS key and certificate.";
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            errMsg = "Error message: " + statusPem.getErrorMessage();
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );
         }
      } catch ( Exception e ) {
         MCException.logException( e );
         System.err.println( MSG_PREFIX_ERROR + e.getMessage() );
      }

      return status;
   }

   /**
    * Verification runs only after a successful load; the status returned is from whichever of the
    * two calls ran last, so callers see either the load failure or the verify result.
    */
   private StatusKeyx509CertBase loadAndVerifyRsaTls( MgmKeyCert mgmKeyCert ) {

      String errMsg = "Test loading RSA TLS certificate...";
      logger.fine( errMsg );
      System.out.println( MSG_PREFIX_INFO + errMsg );

      StatusKeyx509CertBase status = mgmKeyCert.loadTlsCert();

      if ( status.isSucceeded() ) {
         errMsg = "Successfully loaded RSA TLS certificate.";
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         errMsg = "Verifying RSA TLS certificate...";
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         status = mgmKeyCert.verifyTls();

         if ( status.isSucceeded() ) {
            errMsg = "Successfully verified RSA TLS certificate.";
            logger.fine( errMsg );
            System.out.println( MSG_PREFIX_INFO + errMsg );
         } else {
            errMsg = "Failed to verify RSA TLS certificate.";
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            errMsg = "Error message: " + status.getErrorMessage();
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );
         }
      } else {
         errMsg = "Failed to load RSA TLS certificate.";
         logger.severe( errMsg );
         System.err.println( MSG_PREFIX_ERROR + errMsg );

         errMsg = "Error message: " + status.getErrorMessage();
         logger.severe( errMsg );
         System.err.println( MSG_PREFIX_ERROR + errMsg );
      }

      return status;
   }

   /**
    * The CAs are set as new only after they load and verify; any failure sets setAsNewFailed, and
    * EC has no TLS step.
    */
   private void setEcRootAsNew() {
      String displayName = "EC";

      MgmKeyCertEc mgmEc = new MgmKeyCertEc();

      boolean ret = loadVerifiyCustomerCa( displayName, mgmEc );

      if ( ret ) {
         ret = setCasAsNew( displayName, mgmEc );
      }
      if ( !ret ) {
         setAsNewFailed = true;
      }
   }

   private void setRsaRootAsNew() {
      // Do not generate RSA TLS certificate
      boolean genTls = false;
      setRsaRootAsNew( genTls );
   }

   /**
    * The order is: load and verify the CAs, then either generate a new TLS certificate or check
    * the existing one, and only if that succeeds switch the CAs to new. A TLS problem therefore
    * leaves the current CAs in place and sets setAsNewFailed.
    */
   private void setRsaRootAsNew( boolean genTls ) {

      String displayName = "RSA";

      MgmKeyCertRsa mgmRsa = new MgmKeyCertRsa();

      boolean ret = loadVerifiyCustomerCa( displayName, mgmRsa );

      if ( ret ) {
         StatusKeyx509CertBase status = new StatusKeyx509CertBase();
         status.setSucceeded( true );
         if ( genTls ) {
            // Generate TLS certificate under the loaded root certificate
            ArrayList<Keyx509CertPem> caPemArr = mgmRsa.getRoots();
            status = generateAndSaveRsaTls( caPemArr );
         } else {
            status = loadAndVerifyRsaTls( mgmRsa );
         }

         ret = status.isSucceeded();
         if ( ret ) {
            ret = setCasAsNew( displayName, mgmRsa );
         }
      }
      if ( !ret ) {
         setAsNewFailed = true;
      }
   }

   /**
    * Success means setCasAsNew returned without throwing; any exception is logged and yields
    * false.
    */
   private boolean setCasAsNew( String displayName, MgmKeyCert mgmKeyCert ) {

      boolean ret = false;
      String errMsg = "";
      try {
         if ( mgmKeyCert.isIfUseInterCA() ) {
            errMsg = "Setting " + displayName + " root key and certificate, intermediate key and certificate as new...";
         } else {
            errMsg = "Setting " + displayName + " root key and certificate as new...";
         }
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         // Set CA key and certificate as new
         mgmKeyCert.setCasAsNew();

         if ( mgmKeyCert.isIfUseInterCA() ) {
            errMsg = "Successfully set " + displayName + " root key and certificate, intermediate key and certificate as new.";
         } else {
            errMsg = "Successfully set " + displayName + " root key and certificate as new.";
         }
         logger.fine( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );
         ret = true;
      } catch ( Exception e ) {
         MCException.logException( e );
         System.err.println( MSG_PREFIX_ERROR + e.getMessage() );
      }

      return ret;
   }

   /**
    * Returns true only when loadCAs and then verifyCAs both succeed; verification is skipped after
    * a load failure, and an exception yields false.
    */
   private boolean loadVerifiyCustomerCa( String displayName, MgmKeyCert mgmKeyCert ) {

      boolean ret = false;
      String errMsg = "";

      try {
         errMsg = "Test loading " + displayName + " CA certificate(s)...";
         logger.info( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         StatusKeyx509CertBase status = mgmKeyCert.loadCAs();
         if ( status.isSucceeded() ) {
            errMsg = "Successfully loaded " + displayName + " CA certificate(s)...";
            logger.info( errMsg );
            System.out.println( MSG_PREFIX_INFO + errMsg );
         } else {
            errMsg = "Failed to load " + displayName + " CA certificate(s).";
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            errMsg = "Error message: " + status.getErrorMessage();
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            return ret;
         }

         errMsg = "Verifying " + displayName + " CA certificate(s)...";
         logger.info( errMsg );
         System.out.println( MSG_PREFIX_INFO + errMsg );

         status = mgmKeyCert.verifyCAs();
         if ( status.isSucceeded() ) {
            errMsg = "Successfully verified " + displayName + " CA certificate(s)...";
            logger.info( errMsg );
            System.out.println( MSG_PREFIX_INFO + errMsg );
            ret = true;
         } else {
            errMsg = "Failed to verify " + displayName + " CA certificate(s).";
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            errMsg = "Error message: " + status.getErrorMessage();
            logger.severe( errMsg );
            System.err.println( MSG_PREFIX_ERROR + errMsg );

            return ret;
         }
      } catch ( Exception e ) {
         MCException.logException( e );
         System.err.println( MSG_PREFIX_ERROR + e.getMessage() );
      }

      return ret;
   }

   /**
    * Check arguments: the first argument must be one of 'acceptedArgs',
    * followed by the optional or required arguments of that command.
    * @param args command line arguments
    * @return state of the arguments after validation
    */
   private static argsState checkdArgs( String[] args ) {
      // Check if arguments is expected before calling enum 'valueOf'
      if ( null == args || args.length < 1 ) {
         // Checked before indexing args[0] and before valueOf, which throws for unknown names.
         return argsState.missArgs;
      }

      String mainArg = args[0];
      boolean mainArgAccepted = false;
      // Exact, case-sensitive comparison with the enum names, so "MCECROOT" is rejected as invalid
      // rather than reaching valueOf.
      for ( acceptedArgs argEnum : acceptedArgs.values() ) {
         if ( argEnum.toString().equals( mainArg ) ) {
            mainArgAccepted = true;
            break;
         }
      }

      if ( !mainArgAccepted ) {
         return argsState.invalid;
      }

      // help is accepted with any number of extra arguments.
      if ( acceptedArgs.valueOf( args[0] ) == acceptedArgs.help ) {
         return argsState.help;
      } else if ( acceptedArgs.valueOf( args[0] ) == acceptedArgs.rsatls ) {
         // rsatls needs a node name; the optional third argument must be a SAN list, and no
         // network SANs are added on this path. Four or more arguments fall through to invalid.
         if ( 1 == args.length ) {
            return argsState.missArgs;
         } else if ( 2 == args.length ) {
            return argsState.valid;
         } else if ( 3 == args.length ) {
            if ( checkSanList( args[2] ) ) {
               return argsState.valid;
            } else {
               return argsState.invalidSan;
            }
         }
      } else if ( acceptedArgs.valueOf( args[0] ) == acceptedArgs.mcecroot ||
            acceptedArgs.valueOf( args[0] ) == acceptedArgs.mcrsaroot ||
            acceptedArgs.valueOf( args[0] ) == acceptedArgs.all ) {
         // With no extra argument, only the SANs from the default network information are used.
         if ( 1 == args.length ) {
            addAvNetSans();
            return argsState.valid;
         } else if ( 2 == args.length ) {
            // A valid SAN list is used together with the default network SANs; otherwise an
            // existing file is taken as the source for network SANs instead.
            if ( checkSanList( args[1] ) ) {
               addAvNetSans();
               return argsState.valid;
            } else if ( checkProbeFile( args[1] ) ) {
               addAvNetSans( args[1] );
               return argsState.valid;
            } else {
               return argsState.invalidSan;
            }
         }
      } else if ( acceptedArgs.valueOf( args[0] ) == acceptedArgs.rsarootnewwithouttls ||
            acceptedArgs.valueOf( args[0] ) == acceptedArgs.allnewwithoutrsatls ) {
         // Same argument rules as the generating root commands, but a bad second argument gives
         // invalid instead of invalidSan.
         if ( 1 == args.length ) {
            addAvNetSans();
            return argsState.valid;
         } else if ( 2 == args.length ) {
            if ( checkSanList( args[1] ) ) {
               addAvNetSans();
               return argsState.valid;
            } else if ( checkProbeFile( args[1] ) ) {
               addAvNetSans( args[1] );
               return argsState.valid;
            } else {
               return argsState.invalid;
            }
         }
      } else if ( 1 == args.length ) {
         // ecrootnew, rsarootnew and allnew take no extra arguments; any extra one falls through
         // to invalid.
         return argsState.valid;
      }

      // Reached for too many arguments on any command that accepts an optional one.
      return argsState.invalid;
   }

   /**
    * Checks validation of SANs list.
    * Format of SANs (Comma separated list of Subject Alternative Names). Use the following format:
    *      DNS:a DNS domain name
    *      IP:an IP address
    * @param sanList
    * @return true if SANs list is valid, false otherwise.
    */
   private static boolean checkSanList( String sanList ) {

      // split drops trailing empty strings, so "DNS:a," yields one entry and passes, while "DNS:a,
      // ,DNS:b" has an entry that trims to empty and fails. An empty argument gives one empty
      // entry and fails.
      String[] sanArr = sanList.split( "," );

      // Valid SAN starts with 'DNS' or 'IP'
      // Use case-insensitive matching.
      String regex = "(?i)(DNS|IP):(.+)";

      for ( int i = 0; i < sanArr.length; i++ ) {
         String san = sanArr[i];
         san = san.trim();

         if( null == san || san.isEmpty() ) {
            return false;
         }

         // Needs a prefix of any case, a colon and at least one more character: "dns:host"
         // matches, "DNS:" does not.
         if( !san.matches( regex ) ) {
            return false;
         }

         // Accept 'DNS' upper case or lower case and replace it with upper case
         String upperSan = san.toUpperCase();
         // After the regex match, the entry starts with the prefix, so replaceFirst rewrites
         // exactly that prefix; "dNs:host" becomes "DNS:host".
         if ( upperSan.startsWith( "DNS" ) ) {
            // Case-insensitive replacement
            san = san.replaceFirst( "(?i)dns", "DNS" );
         }

         // Accepted 'IP' upper case or lower case and replace it with upper case
         if ( upperSan.startsWith( "IP" ) ) {
            // Case-insensitive replacement
            san = san.replaceFirst( "(?i)ip", "IP" );
         }

         // We only check the IP address format now.
         if ( san.startsWith( "IP" ) ) {
            String ip = san.substring( 3 );
            if ( !Commons.isValidIp( ip ) ) {
               return false;
            }
         }

         // Each entry is added as soon as it passes, before the later entries are checked.
         sansList.add( san );
      }

      return true;
   }
   
   /**
    * Check if it is an existing file.
    * The file is passed into AvNetworkInfo to get the SANs.
    * @param fileName
    * @return true if it a existing file, false otherwise.
    */
   private static boolean checkProbeFile( String fileName ) {
      // True only for a path that exists and is not a directory; any exception while checking
      // counts as false.
      try {
         File f = new File( fileName );
         if ( !f.exists() || f.isDirectory() ) {
            return false;
         }

         return true;
      } catch ( Exception e ) {
         return false;
      }
   }

   private static void printUsage() {

      System.out.println( "mcrootca usage:" );
      // The valid-arguments list is printed after "mcrootca ", which is why its continuation lines
      // are indented to line up.
      System.out.println( "mcrootca " + listValidArgs() );
      System.out.println( "Where," );
      System.out.println( "    SANs list consists of a comma separated list of subject alternative names." );
      System.out.println( "    Valid subject alternative name format:" );
      System.out.println( "        {DNS|dns}:a DNS domain name" );
      System.out.println( "        {IP|ip}:an IP address" );
      System.out.println( "        The IP address used in the IP options can be in either IPv4 or IPv6 format." );
   }

   /**
    * Builds "{" plus each enum name, with every name after the first on a new line indented nine
    * spaces and preceded by "|", then "}". Nine spaces is the length of "mcrootca ", so the "|"
    * lines up under "{". The root commands get " [SANs list]" and rsatls gets " <name> [SANs
    * list]".
    */
   private static String listValidArgs() {
      String ret = "{";

      int i = 0;
      for ( acceptedArgs argEnum : acceptedArgs.values() ) {
         if ( 0 < i ) {
            ret += "\n";
            ret += "         ";
            ret += "|";
         }
         ret += argEnum.toString();
         if ( argEnum == acceptedArgs.mcecroot ||
               argEnum == acceptedArgs.mcrsaroot ||
               argEnum == acceptedArgs.all ) {
            ret += " [SANs list]";
         } else if ( argEnum == acceptedArgs.rsatls ) {
            ret += " <name> [SANs list]";
         } 

         i++;
      }
      ret += "}";

      return ret;
   }

   /**
    * Joins the arguments with single spaces; an empty array gives an empty string.
    */
   private static String listArgs( String[] args ) {
      String ret = "";

      for ( int i = 0; i < args.length; i++ ) {
         if ( 0 < i ) {
            ret += " ";
         }
         ret += args[i];
      }

      return ret;
   }

   /**
    * Uses network information from its default source, as opposed to the probe-file overload
    * below.
    */
   private static void addAvNetSans() {

      AvNetworkInfo avNetInfo = new AvNetworkInfo();
      getAvNetSans( avNetInfo );
   }

   private static void addAvNetSans( String fileName ) {

      // The file was already confirmed to exist as a non-directory by checkProbeFile.
      AvNetworkInfo avNetInfo = new AvNetworkInfo( fileName );
      getAvNetSans( avNetInfo );
   }

   private static void getAvNetSans( AvNetworkInfo avNetInfo ) {

      // Appends utility-node SANs and then storage-node SANs after any SANs already parsed, with
      // no removal of duplicates.
      sansList.addAll( avNetInfo.getUtilityNodeSans() );
      sansList.addAll( avNetInfo.getStorageNodesSans() );
   }

   /**
    * These prefixes appear only on console lines; logger messages are written without them.
    */
   public static final String MSG_PREFIX_INFO = "INFO: ";
   public static final String MSG_PREFIX_WARNING = "WARNING: ";
   public static final String MSG_PREFIX_ERROR = "ERROR: ";
}
