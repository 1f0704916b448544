/*
 * Receives remote calls for a RemotePersonService bean object on the server side of the
 * weblogic.rmi runtime and routes each one by an integer method index to the matching bean or
 * EJBObject method. The first invoke overload reads the arguments from the request's message input
 * in parameter order, calls the bean, links the response to the request, and then writes any
 * return value to the response's message output. The second overload does the same routing on an
 * argument array that has already been unmarshalled and simply returns the result. Both overloads
 * must map each index to the same method. The Class objects used to read and write values are
 * looked up by name on first use and kept in static fields shared by every call.
 */
package gov.va.med.esr.service.external.person.ejb;

/**
 * Generated Skeleton Class for weblogic
 */
public final class PersonServiceBean_jcqscg_EOImpl_WLSkel
    extends weblogic.rmi.internal.Skeleton
{
    /**
     * Class objects for the argument and return types this skeleton marshals. Each stays null
     * until a case first needs it; the inline conditional then calls classForName and stores the
     * result, so later calls skip the name lookup.
     */
    private static Class entityFinderClass;
    /**
     * Return type written by cases 0, 1, 2, 3, 8 and 18, which all answer with the same summary
     * type.
     */
    private static Class eESummaryClass;
    private static Class eligibilitySummaryClass;
    /**
     * Return type written by cases 14, 16, 17 and 19.
     */
    private static Class iVMSummaryClass;
    private static Class mSSummaryClass;
    private static Class simpleEligibilitySummaryClass;
    /**
     * Read once in case 5 and twice in each of cases 12 and 13.
     */
    private static Class vPIDEntityKeyClass;
    /**
     * Used only for the primary key in case 9, whose declared type is plain Object.
     */
    private static Class objectClass;
    /**
     * Argument type read once in case 10 and twice in case 13.
     */
    private static Class stringClass;
    private static Class eJBHomeClass;
    /**
     * Argument type for the isIdentical comparison in case 11, not a return type.
     */
    private static Class eJBObjectClass;
    private static Class handleClass;

	/**
	 * Resolves a class by name through Class.forName, which uses this class's loader. A
	 * ClassNotFoundException is turned into NoClassDefFoundError carrying only the message.
	 * Because that is an Error, the catch blocks around readObject that catch
	 * ClassNotFoundException do not catch it, so a missing class leaves invoke as an Error rather
	 * than an UnmarshalException.
	 */
	static Class classForName(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
    /**
     * Stream-based dispatch: reads arguments from wlrequest, calls wlobj, and fills wlresponse.
     * Any exception the bean method throws passes straight out, because the method declares throws
     * Exception. When that happens, associateResponseData and the write of a return value never
     * run.
     */
    public weblogic.rmi.spi.OutboundResponse
        invoke(int methodIndex,
               weblogic.rmi.spi.InboundRequest wlrequest,
               weblogic.rmi.spi.OutboundResponse wlresponse,
               Object wlobj)
        throws Exception
    {
        // Assigned only in cases that take arguments. Cases 4, 6, 9, 15 and 17 leave it null and
        // never read the request input.
        weblogic.rmi.spi.MsgInput in = null;

        // The index alone selects the method, and this numbering must match the second invoke
        // overload and the numbering the caller sends. Here the indices run through the method
        // names in character order, from getDeliveryPreference at 0 to updateIVMStatus at 19.
        switch (methodIndex) {
        case 0:
            // The whole switch body is one scope, so this declaration in case 0 is also the
            // variable that cases 1, 2, 3, 7, 8, 14, 16, 18 and 19 assign and use. Deleting or
            // moving it out of case 0 stops those cases from compiling. The same holds for val at
            // case 0 and val8 at case 14.
            gov.va.med.esr.service.external.EntityFinder arg1;
            try {
                in = wlrequest.getMsgInput();
                // Reads a single EntityFinder and passes the expected class to readObject.
                // IOException and ClassNotFoundException become UnmarshalException, so the caller
                // sees an argument error before the bean runs. A ClassCastException from the cast
                // is not caught here.
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // Called only after every argument has been read. If the bean throws, nothing further
            // is written to the response.
            gov.va.med.esr.service.external.person.EESummary val = ((RemotePersonService)wlobj).getDeliveryPreference(arg1);

            // Links the response to the request after the bean returns and before any output is
            // written. Every case that reaches this point calls it, including those that return
            // nothing.
            associateResponseData(wlrequest, wlresponse);
            try {
                // A failure here becomes MarshalException "error marshalling return". Unlike an
                // UnmarshalException, it means the bean method has already run and any effects it
                // had remain.
                wlresponse.getMsgOutput().writeObject(val,eESummaryClass==null?eESummaryClass=classForName("gov.va.med.esr.service.external.person.EESummary"):eESummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 1:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // getEDStatus answers with the same summary type as case 0, so it reuses val and the
            // cached eESummaryClass.
            val = (gov.va.med.esr.service.external.person.EESummary)((RemotePersonService)wlobj).getEDStatus(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val,eESummaryClass==null?eESummaryClass=classForName("gov.va.med.esr.service.external.person.EESummary"):eESummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 2:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // Same argument and return handling as cases 0 and 1; only the bean method differs.
            val = (gov.va.med.esr.service.external.person.EESummary)((RemotePersonService)wlobj).getEESummary(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val,eESummaryClass==null?eESummaryClass=classForName("gov.va.med.esr.service.external.person.EESummary"):eESummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 3:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // History lookup with the same EntityFinder-in, EESummary-out shape as the cases
            // above.
            val = (gov.va.med.esr.service.external.person.EESummary)((RemotePersonService)wlobj).getEESummaryHistory(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val,eESummaryClass==null?eESummaryClass=classForName("gov.va.med.esr.service.external.person.EESummary"):eESummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 4:
            // Takes no arguments and calls an EJBObject method rather than a RemotePersonService
            // one. Cases like this one cast wlobj to both interfaces, so the target object must
            // implement both.
            javax.ejb.EJBHome val1 = (javax.ejb.EJBHome)((javax.ejb.EJBObject)wlobj).getEJBHome();

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val1,eJBHomeClass==null?eJBHomeClass=classForName("javax.ejb.EJBHome"):eJBHomeClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 5:
            gov.va.med.esr.service.external.person.VPIDEntityKey arg11;
            try {
                in = wlrequest.getMsgInput();
                // The only case that reads one VPIDEntityKey on its own; it uses a separate
                // variable because the argument type differs from arg1.
                arg11 = (gov.va.med.esr.service.external.person.VPIDEntityKey)in.readObject(vPIDEntityKeyClass==null?vPIDEntityKeyClass=classForName("gov.va.med.esr.service.external.person.VPIDEntityKey"):vPIDEntityKeyClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            gov.va.med.esr.service.external.person.EligibilitySummary val2 = (gov.va.med.esr.service.external.person.EligibilitySummary)((RemotePersonService)wlobj).getEligibilitySummary(arg11);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val2,eligibilitySummaryClass==null?eligibilitySummaryClass=classForName("gov.va.med.esr.service.external.person.EligibilitySummary"):eligibilitySummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 6:
            // Returns the bean object's handle; there is no input to read.
            javax.ejb.Handle val3 = (javax.ejb.Handle)((javax.ejb.EJBObject)wlobj).getHandle();

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val3,handleClass==null?handleClass=classForName("javax.ejb.Handle"):handleClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 7:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // Same EntityFinder argument as case 0, but the result is written with the MSSummary
            // class instead of the EESummary class.
            gov.va.med.esr.service.external.person.MSSummary val4 = (gov.va.med.esr.service.external.person.MSSummary)((RemotePersonService)wlobj).getMSSummary(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val4,mSSummaryClass==null?mSSummaryClass=classForName("gov.va.med.esr.service.external.person.MSSummary"):mSSummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 8:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // Another EESummary-returning lookup that reuses arg1 and val from case 0.
            val = (gov.va.med.esr.service.external.person.EESummary)((RemotePersonService)wlobj).getPersonNotificationStatus(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val,eESummaryClass==null?eESummaryClass=classForName("gov.va.med.esr.service.external.person.EESummary"):eESummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 9:
            // The primary key is written with Object as its declared class, since getPrimaryKey
            // gives no narrower type.
            java.lang.Object val5 = (java.lang.Object)((javax.ejb.EJBObject)wlobj).getPrimaryKey();

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val5,objectClass==null?objectClass=classForName("java.lang.Object"):objectClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 10:
            java.lang.String arg12;
            try {
                in = wlrequest.getMsgInput();
                // The only case whose sole argument is a String, read with the cached String
                // class.
                arg12 = (java.lang.String)in.readObject(stringClass==null?stringClass=classForName("java.lang.String"):stringClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            gov.va.med.esr.service.external.person.SimpleEligibilitySummary val6 = (gov.va.med.esr.service.external.person.SimpleEligibilitySummary)((RemotePersonService)wlobj).getSimpleEligibilitySummary(arg12);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val6,simpleEligibilitySummaryClass==null?simpleEligibilitySummaryClass=classForName("gov.va.med.esr.service.external.person.SimpleEligibilitySummary"):simpleEligibilitySummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 11:
            javax.ejb.EJBObject arg13;
            try {
                in = wlrequest.getMsgInput();
                // Reads the other EJBObject that the bean object is compared against.
                arg13 = (javax.ejb.EJBObject)in.readObject(eJBObjectClass==null?eJBObjectClass=classForName("javax.ejb.EJBObject"):eJBObjectClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            boolean val7 = ((javax.ejb.EJBObject)wlobj).isIdentical(arg13);

            associateResponseData(wlrequest, wlresponse);
            // isIdentical yields a primitive boolean, so it is written with
            // DataOutput.writeBoolean instead of writeObject. This relies on the message output
            // also implementing java.io.DataOutput.
            try {
                ((java.io.DataOutput)wlresponse.getMsgOutput()).writeBoolean(val7);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 12:
            gov.va.med.esr.service.external.person.VPIDEntityKey arg14;
            gov.va.med.esr.service.external.person.VPIDEntityKey arg15;
            try {
                in = wlrequest.getMsgInput();
                // The two keys are read in the order link receives them, so the caller must write
                // the first key before the second.
                arg14 = (gov.va.med.esr.service.external.person.VPIDEntityKey)in.readObject(vPIDEntityKeyClass==null?vPIDEntityKeyClass=classForName("gov.va.med.esr.service.external.person.VPIDEntityKey"):vPIDEntityKeyClass);
                arg15 = (gov.va.med.esr.service.external.person.VPIDEntityKey)in.readObject(vPIDEntityKeyClass==null?vPIDEntityKeyClass=classForName("gov.va.med.esr.service.external.person.VPIDEntityKey"):vPIDEntityKeyClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            ((RemotePersonService)wlobj).link(arg14,arg15);

            // link returns nothing, so after associating the response no value is written.
            associateResponseData(wlrequest, wlresponse);
            break;
        case 13:
            java.lang.String arg16;
            java.lang.String arg17;
            gov.va.med.esr.service.external.person.VPIDEntityKey arg18;
            gov.va.med.esr.service.external.person.VPIDEntityKey arg19;
            try {
                in = wlrequest.getMsgInput();
                // Four values are read in parameter order: two Strings, then two VPIDEntityKeys.
                // Reordering these reads would hand move mismatched or wrongly cast values.
                arg16 = (java.lang.String)in.readObject(stringClass==null?stringClass=classForName("java.lang.String"):stringClass);
                arg17 = (java.lang.String)in.readObject(stringClass==null?stringClass=classForName("java.lang.String"):stringClass);
                arg18 = (gov.va.med.esr.service.external.person.VPIDEntityKey)in.readObject(vPIDEntityKeyClass==null?vPIDEntityKeyClass=classForName("gov.va.med.esr.service.external.person.VPIDEntityKey"):vPIDEntityKeyClass);
                arg19 = (gov.va.med.esr.service.external.person.VPIDEntityKey)in.readObject(vPIDEntityKeyClass==null?vPIDEntityKeyClass=classForName("gov.va.med.esr.service.external.person.VPIDEntityKey"):vPIDEntityKeyClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            ((RemotePersonService)wlobj).move(arg16,arg17,arg18,arg19);

            // move is void as well, so the response carries no return value.
            associateResponseData(wlrequest, wlresponse);
            break;
        case 14:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // val8 is declared here and reused by cases 16, 17 and 19, which all return
            // IVMSummary.
            gov.va.med.esr.service.external.person.IVMSummary val8 = (gov.va.med.esr.service.external.person.IVMSummary)((RemotePersonService)wlobj).processIVMIncomeTest(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val8,iVMSummaryClass==null?iVMSummaryClass=classForName("gov.va.med.esr.service.external.person.IVMSummary"):iVMSummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;

        // Takes no arguments and returns nothing; the bean object is removed before the response
        // is associated.
        case 15:
            ((javax.ejb.EJBObject)wlobj).remove();

            associateResponseData(wlrequest, wlresponse);
            break;
        case 16:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // Reuses the case 14 variable and class cache for this IVMSummary result.
            val8 = (gov.va.med.esr.service.external.person.IVMSummary)((RemotePersonService)wlobj).retrieveIVMCandidates(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val8,iVMSummaryClass==null?iVMSummaryClass=classForName("gov.va.med.esr.service.external.person.IVMSummary"):iVMSummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 17:
            // The only RemotePersonService call without arguments, so the request input is never
            // read.
            val8 = (gov.va.med.esr.service.external.person.IVMSummary)((RemotePersonService)wlobj).retrieveIVMLetterCandidates();

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val8,iVMSummaryClass==null?iVMSummaryClass=classForName("gov.va.med.esr.service.external.person.IVMSummary"):iVMSummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 18:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // If the write below fails, the update has already been carried out even though the
            // caller receives a MarshalException.
            val = (gov.va.med.esr.service.external.person.EESummary)((RemotePersonService)wlobj).updateDeliveryPreference(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val,eESummaryClass==null?eESummaryClass=classForName("gov.va.med.esr.service.external.person.EESummary"):eESummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        case 19:
            try {
                in = wlrequest.getMsgInput();
                arg1 = (gov.va.med.esr.service.external.EntityFinder)in.readObject(entityFinderClass==null?entityFinderClass=classForName("gov.va.med.esr.service.external.EntityFinder"):entityFinderClass);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
            }
            // Same EntityFinder-in, IVMSummary-out shape as cases 14 and 16.
            val8 = (gov.va.med.esr.service.external.person.IVMSummary)((RemotePersonService)wlobj).updateIVMStatus(arg1);

            associateResponseData(wlrequest, wlresponse);
            try {
                wlresponse.getMsgOutput().writeObject(val8,iVMSummaryClass==null?iVMSummaryClass=classForName("gov.va.med.esr.service.external.person.IVMSummary"):iVMSummaryClass);
            } catch (java.io.IOException ioe) {
                throw new java.rmi.MarshalException("error marshalling return", ioe);
            }
            break;
        default:
            // Any index outside 0 to 19 ends here. For example, index 20 or -1 gives "Method
            // identifier [20] out of range" or "Method identifier [-1] out of range" before
            // anything is read.
            throw new java.rmi.UnmarshalException("Method identifier [" +
                                                  methodIndex +
                                                  "] out of range");
        } // end switch

      // Returns the same response object that was passed in, now holding any return value.
      return wlresponse;
  } // end invoke method

    /**
     * Array-based dispatch for callers that already hold the arguments as objects. args[i] must
     * hold the i-th parameter in declared order. A wrong type gives ClassCastException and a short
     * array gives ArrayIndexOutOfBoundsException, neither of which is wrapped. Void methods answer
     * null, and the boolean result is boxed.
     */
    public Object invoke(int methodIndex,
                         java.lang.Object[] args,
                         java.lang.Object wlobj)
        throws Exception
    {
        // Each index must name the same method as in the stream-based overload above.
        switch (methodIndex) {
        case 0:
            // Returns the bean result directly; no Class lookup or marshalling takes place on this
            // path.
            return ((RemotePersonService)wlobj).getDeliveryPreference(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 1:
            return ((RemotePersonService)wlobj).getEDStatus(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 2:
            return ((RemotePersonService)wlobj).getEESummary(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 3:
            return ((RemotePersonService)wlobj).getEESummaryHistory(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 4:
            return ((javax.ejb.EJBObject)wlobj).getEJBHome();
        case 5:
            return ((RemotePersonService)wlobj).getEligibilitySummary(((gov.va.med.esr.service.external.person.VPIDEntityKey)args[0]));
        case 6:
            return ((javax.ejb.EJBObject)wlobj).getHandle();
        case 7:
            return ((RemotePersonService)wlobj).getMSSummary(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 8:
            return ((RemotePersonService)wlobj).getPersonNotificationStatus(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 9:
            return ((javax.ejb.EJBObject)wlobj).getPrimaryKey();
        case 10:
            return ((RemotePersonService)wlobj).getSimpleEligibilitySummary(((java.lang.String)args[0]));
        case 11:
            // The Object return type forces the primitive result of isIdentical into a Boolean.
            return new java.lang.Boolean(((javax.ejb.EJBObject)wlobj).isIdentical(((javax.ejb.EJBObject)args[0])));
        case 12:
            ((RemotePersonService)wlobj).link(((gov.va.med.esr.service.external.person.VPIDEntityKey)args[0]),((gov.va.med.esr.service.external.person.VPIDEntityKey)args[1]));
            // null stands for the void result of link; the same is done for move and remove.
            return null;
        case 13:
            ((RemotePersonService)wlobj).move(((java.lang.String)args[0]),((java.lang.String)args[1]),((gov.va.med.esr.service.external.person.VPIDEntityKey)args[2]),((gov.va.med.esr.service.external.person.VPIDEntityKey)args[3]));
            return null;
                case 14:
            return ((RemotePersonService)wlobj).processIVMIncomeTest(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 15:
            ((javax.ejb.EJBObject)wlobj).remove();
            return null;
        case 16:
            return ((RemotePersonService)wlobj).retrieveIVMCandidates(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 17:
            // Ignores args entirely, since this method takes no parameters.
            return ((RemotePersonService)wlobj).retrieveIVMLetterCandidates();
        case 18:
            return ((RemotePersonService)wlobj).updateDeliveryPreference(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        case 19:
            return ((RemotePersonService)wlobj).updateIVMStatus(((gov.va.med.esr.service.external.EntityFinder)args[0]));
        default:
            // Same message as the stream-based overload, so both paths report a bad index the same
            // way.
            throw new java.rmi.UnmarshalException("Method identifier [" +
                                                  methodIndex +
                                                  "] out of range");
        } // end switch
    } // end invoke method
} // end class PersonServiceBean_jcqscg_EOImpl_WLSkel
