/*
 * Extends the agent profile with login outcome data: ticket ids and status, SMS verification
 * details, a needCode value and toast text. Parceling uses the inherited writeToParcel and
 * CREATOR, so loginData, smsMsg, needCode and smsToast are not written, and a parceled copy comes
 * back as a plain AgentInfoVo.
 */
package com.cydetec.alliance.common.model.login;

import java.util.List;

public class LoginResultVo extends AgentInfoVo {

    public LoginData loginData;
    public SmsMsg smsMsg;
    public int needCode;
    public String smsToast;

    public static class LoginData {
        public TicketGrantingTicket ticketGrantingTicket;
        public LoginTicket loginTicket;

        public String status;
        public boolean success;
        public String sign;
        public List<String> needMethodsNames;

        public static class TicketGrantingTicket {
            public String id;
            public String createdAt;
        }

        public static class LoginTicket {
            public String id;
            public String createdAt;
        }
    }

    public static class SmsMsg {

        public String securityCode;
        public String sendToPhoneNumber;
        public String sendMessage;
    }
}
