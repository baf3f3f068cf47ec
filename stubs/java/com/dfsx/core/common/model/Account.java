// Stand-in for the vendor's com.dfsx.core: Account (signed-in account and its user).
package com.dfsx.core.common.model;

public class Account {
    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private long id;
        private String nickname;
        private String avatar_url;
        private String signature;
        private long fan_count;
        private boolean attionAuthor;
        private boolean check;

        public long getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getSignature() {
            return signature;
        }

        public long getFan_count() {
            return fan_count;
        }

        public boolean isAttionAuthor() {
            return attionAuthor;
        }

        public void setAttionAuthor(boolean attionAuthor) {
            this.attionAuthor = attionAuthor;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
